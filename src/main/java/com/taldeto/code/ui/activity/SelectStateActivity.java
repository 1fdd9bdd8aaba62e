/*
 * Lets the user pick one state from a fixed list of four text labels and returns that label to the
 * caller. It reuses the platform selection layout but adds no toolbar menu, so a row click is the
 * only way to return a result. initData fills the adapter and installs an item callback. The
 * callback puts the chosen label under "result", sets RESULT_OK and closes the screen. The
 * presenter is created lazily and attached only between onCreate and onDestroy.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.helper.ViewExtKt;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.SelectStateContract;
import com.taldeto.code.mvp.presenter.SelectStatePresenter;
import com.taldeto.code.ui.adapter.SelectStateAdapter;

import kotlin.Lazy;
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

public final class SelectStateActivity extends BaseActivity implements SelectStateContract.View {

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_select_paltform;
    }

    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    /**
     * Caches found views by id. A missing view is not cached and is looked up again later.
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

    private final SelectStateContract.Presenter getMPresenter() {
        return (SelectStateContract.Presenter) this.presenterDelegate.getValue();
    }

    /**
     * The notNull delegate throws if read before setMAdapter stores the adapter in onCreate.
     */
    private final SelectStateAdapter getMAdapter() {
        return (SelectStateAdapter) this.adapterDelegate.getValue(this, $$delegatedProperties[0]);
    }

    private final void setMAdapter(SelectStateAdapter selectStateAdapter) {
        this.adapterDelegate.setValue(this, $$delegatedProperties[0], selectStateAdapter);
    }

    private final Lazy presenterDelegate = ViewExtKt.lazy(new Function0<SelectStatePresenter>() {
        @Override
        public SelectStatePresenter invoke() {
            return new SelectStatePresenter();
        }
    });

    private final ReadWriteProperty<Object, SelectStateAdapter> adapterDelegate = Delegates.INSTANCE.notNull();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getMPresenter().attachView(this);
        ((Toolbar) _$_findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SelectStateActivity this$0 = SelectStateActivity.this;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.finish();
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tv_title)).setText("选择烟盒状态");
        ViewExtKt.setLinearLayoutManager((RecyclerView) _$_findCachedViewById(R.id.recyclerView), 1);
        // The adapter is stored before initData runs, because initData reads it through
        // getMAdapter.
        SelectStateAdapter adapter = new SelectStateAdapter();
        setMAdapter(adapter);
        ((RecyclerView) _$_findCachedViewById(R.id.recyclerView)).setAdapter(adapter);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMPresenter().detachView();
    }


    /**
     * The label order here fixes each row's position, which the click callback uses to read the
     * chosen label back.
     */
    private final void initData() {
        ArrayList<String> data = new ArrayList<>();
        data.add("所有");
        data.add("未知");
        data.add("已使用");
        data.add("有效");
        getMAdapter().f(data);
        // Set after the data is passed in. Each click finishes the screen, so at most one result
        // is returned per launch.
        getMAdapter().e_4 = (view, position) -> {
            Intent data1 = new Intent();
            // The result is the label text itself, not an index. For example, clicking position 0
            // returns the first label added above.
            data1.putExtra("result", (String) getMAdapter().getItem(position));
            setResult(RESULT_OK, data1);
            finish();
        };
    }

    public static final class Companion {
        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * No extras are sent, and the result arrives in the caller's activity-result callback
         * under requestCode.
         */
        public final void start(Activity activity, int requestCode) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intent intent = new Intent(activity, SelectStateActivity.class);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Metadata for the mAdapter property, handed to the delegate on each access.
     */
    public static final KProperty<Object>[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(SelectStateActivity.class, "mAdapter", "getMAdapter()Lcom/taldeto/code/ui/adapter/SelectStateAdapter;", 0))};
    public static final Companion Companion = new Companion(null);
}
