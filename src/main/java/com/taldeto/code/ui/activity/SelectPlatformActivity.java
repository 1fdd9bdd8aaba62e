/*
 * Lets the user pick several platform types from a fixed list of twelve and returns the choice to
 * the calling activity. Callers launch it through Companion.start, passing previously checked type
 * codes under PARAMS_CHECKED. Those codes go to the SelectPaltformAdapter constructor, which holds
 * the selection in selectedTypes. The toolbar's ok item returns the selection as an integer list
 * under "result", and the clear item empties it. The adapter must be stored through setMAdapter
 * before getMAdapter or initData run.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PlatformType;
import app.ads.helper.ViewExtKt;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.SelectPlatformContract;
import com.taldeto.code.mvp.presenter.SelectPlatformPresenter;
import com.taldeto.code.ui.adapter.SelectPaltformAdapter;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SelectPlatformActivity extends BaseActivity implements SelectPlatformContract.View {

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_select_paltform;
    }

    /**
     * Maps view ids to views found earlier, so repeated lookups skip findViewById.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    /**
     * Failed lookups are not stored, so a null result is looked up again on the next call.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            if (view != null) {
                map.put(Integer.valueOf(i), view);
            } else {
                view = null;
            }
        }
        return view;
    }

    private final SelectPlatformContract.Presenter getMPresenter() {
        return (SelectPlatformContract.Presenter) this.presenterDelegate.getValue();
    }

    /**
     * The delegate is Kotlin's notNull, so reading before setMAdapter throws
     * IllegalStateException. $$delegatedProperties[0] supplies the property metadata it reports.
     */
    private final SelectPaltformAdapter getMAdapter() {
        return (SelectPaltformAdapter) this.adapterDelegate.getValue(this, $$delegatedProperties[0]);
    }

    private final void setMAdapter(SelectPaltformAdapter selectPaltformAdapter) {
        this.adapterDelegate.setValue(this, $$delegatedProperties[0], selectPaltformAdapter);
    }

    private final Lazy presenterDelegate = ViewExtKt.lazy(new Function0<SelectPlatformPresenter>() {
        @Override
        public final SelectPlatformPresenter invoke() {
            return new SelectPlatformPresenter();
        }
    });

    /**
     * Holds the adapter once onCreate sets it. Until then it has no value, and reading it throws.
     */
    private final ReadWriteProperty<Object, SelectPaltformAdapter> adapterDelegate = Delegates.INSTANCE.notNull();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getMPresenter().attachView(this);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                SelectPlatformActivity this$0 = SelectPlatformActivity.this;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText("选择品牌");
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).inflateMenu(com.fjg.android.scan.R.menu.menu_clear_yes);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                SelectPlatformActivity this$0 = SelectPlatformActivity.this;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only the two menu items from menu_clear_yes are handled, and every item click
                // returns true as consumed.
                if (it.getItemId() == com.fjg.android.scan.R.id.action_ok) {
                    Intent data = new Intent();

                    ArrayList<Integer> result;

                    SelectPaltformAdapter mAdapter = this$0.getMAdapter();

                    // A full selection is sent as the single code -1 instead of every type. For
                    // example, if the adapter counts 12 items and all 12 are selected, the result
                    // is [-1].
                    if (mAdapter.selectedTypes.size() == mAdapter.getCount()) {
                        result = CollectionsKt.arrayListOf(-1);
                    } else {
                        // Otherwise the getType code of each selected entry is added in the set's
                        // iteration order. An empty selection produces an empty list, still
                        // returned with RESULT_OK.
                        result = new ArrayList<Integer>();
                        for (PlatformType selectedType : mAdapter.selectedTypes) {
                            result.add(selectedType.getType());
                        }
                    }


                    // The caller reads the list with getIntegerArrayListExtra("result") in its
                    // activity-result callback.
                    data.putIntegerArrayListExtra("result", result);
                    this$0.setResult(RESULT_OK, data);
                    this$0.finish();
                } else if (it.getItemId() == com.fjg.android.scan.R.id.action_clear) {
                    SelectPaltformAdapter mAdapter = this$0.getMAdapter();
                    mAdapter.selectedTypes.clear();
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        ViewExtKt.setLinearLayoutManager((RecyclerView) _$_findCachedViewById(R.id.recyclerView), 1);

        // This is null when the screen is started without the extra. Whatever value it has goes
        // straight to the adapter constructor.
        ArrayList<Integer> extra = getIntent().getIntegerArrayListExtra(PARAMS_CHECKED);

        SelectPaltformAdapter adapter = new SelectPaltformAdapter(extra);
        setMAdapter(adapter);
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).setAdapter(adapter);
        // Runs after setMAdapter because initData reads the adapter through getMAdapter.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }


    /**
     * Passes the twelve platform types in display order to the adapter's f method.
     */
    private final void initData() {
        ArrayList<PlatformType> data = new ArrayList<>();
        data.add(PlatformType.BEN_XIANG);
        data.add(PlatformType.KUAN_ZHAI);
        data.add(PlatformType.HUANG_HE_LOU);
        data.add(PlatformType.AN_HUI_ZHONG_YAN);
        data.add(PlatformType.ZHAO_CAI_MAO);
        data.add(PlatformType.LI_QUN);
        data.add(PlatformType.CHANGBAISHAN);
        data.add(PlatformType.TAISHAN);
        data.add(PlatformType.FURUWANG);
        data.add(PlatformType.HEHUA);
        data.add(PlatformType.JXZY);
        data.add(PlatformType.OTHER);
        getMAdapter().f(data);
    }

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * Sends the checked codes under PARAMS_CHECKED and starts the screen for a result, so the
         * caller gets it under requestCode.
         */
        public final void start(Activity activity, ArrayList<Integer> checked, int requestCode) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, SelectPlatformActivity.class);
            intent.putExtra(SelectPlatformActivity.PARAMS_CHECKED, checked);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Property metadata for the mAdapter delegate, passed on every get and set.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(SelectPlatformActivity.class, "mAdapter", "getMAdapter()Lcom/taldeto/code/ui/adapter/SelectPaltformAdapter;", 0))};
    public static final Companion Companion = new Companion(null);
    /**
     * Extra key shared by Companion.start and onCreate.
     */
    private static final String PARAMS_CHECKED = "PARAMS_CHECKED";
}
