/*
 * Lets the user pick a scan count from a list and stores the choice in the default MMKV instance
 * under KEY_SCAN_COUNT. onCreate attaches a lazily built ScanCountSetPresenter, gates the screen
 * behind a VIP check when ads are enabled, creates the ScanCountAdapter, marks the stored value
 * (default 10) as selected and installs the click handler. Each click parses the tapped entry,
 * saves it and redraws the list with it selected. The presenter is detached in onDestroy.
 */
package com.taldeto.code.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.mvp.ScanCountSetContract;
import com.taldeto.code.mvp.presenter.ScanCountSetPresenter;
import com.tencent.mmkv.MMKV;

import app.ads.helper.ViewExtKt;
import app.scan.code.ui.adapter.ScanCountAdapter;
import app.util.AppConfigManager;
import app.util.ToastUtils;
import app.util.UserManager;
import app.shared.launch.helper.ActivityLauncher;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class ScanCountSetActivity extends BaseActivity implements ScanCountSetContract.View {
    /**
     * Property metadata passed to the notNull delegate on every get and set of mAdapter. Index 0
     * is its only entry.
     */
    public static final KProperty<Object>[] delegatedProperties;
    public static final Companion Companion = new Companion();

    /**
     * The presenter is created on the first getMPresenter call, which is the attachView call in
     * onCreate.
     */
    private final Lazy mPresenterDelegate = ViewExtKt.lazy(new Function0<ScanCountSetPresenter>() {
        @Override
        public ScanCountSetPresenter invoke() {
            return new ScanCountSetPresenter();
        }
    });

    /**
     * Throws IllegalStateException if read before setMAdapter runs, so every getMAdapter call must
     * come after the setMAdapter call in onCreate.
     */
    private final ReadWriteProperty mAdapterDelegate = kotlin.properties.Delegates.INSTANCE.notNull();
    public Map<Integer, View> findViewCache = new LinkedHashMap();

    static {
        KProperty[] kPropertyArr = new KProperty[1];
        MutablePropertyReference1Impl propertyReference = new MutablePropertyReference1Impl(ScanCountSetActivity.class, "mAdapter",
                "getMAdapter()Lcom/taldeto/code/ui/adapter/ScanCountAdapter;", 0);
        kotlin.jvm.internal.Reflection.mutableProperty1(propertyReference);
        kPropertyArr[0] = propertyReference;
        delegatedProperties = kPropertyArr;
    }

    private final ScanCountSetContract.Presenter getMPresenter() {
        return (ScanCountSetContract.Presenter) this.mPresenterDelegate.getValue();
    }

    private final ScanCountAdapter getMAdapter() {
        return (ScanCountAdapter) this.mAdapterDelegate.getValue(this, delegatedProperties[0]);
    }

    private final void setMAdapter(ScanCountAdapter scanCountAdapter) {
        this.mAdapterDelegate.setValue(this, delegatedProperties[0], scanCountAdapter);
    }

    private static final void onNavigationClick(ScanCountSetActivity scanCountSetActivity, View view) {
        Intrinsics.checkNotNullParameter(scanCountSetActivity, "this$0");
        scanCountSetActivity.finish();
    }

    private static final void onCountItemClick(ScanCountSetActivity scanCountSetActivity, AdapterView<?> parent, View view,
            int position, long id) {
        Intrinsics.checkNotNullParameter(scanCountSetActivity, "this$0");
        // The tapped entry must parse as an int. For example, "20" stores 20 and marks "20" as
        // selected, while a non-numeric entry throws NumberFormatException before anything is
        // saved.
        int parseInt = Integer.parseInt(scanCountSetActivity.getMAdapter().counts.get(position));
        MMKV.defaultMMKV().encode("KEY_SCAN_COUNT", parseInt);
        ScanCountAdapter mAdapter = scanCountSetActivity.getMAdapter();
        String valueOf = String.valueOf(parseInt);
        Objects.requireNonNull(mAdapter);
        Intrinsics.checkNotNullParameter(valueOf, "time");
        mAdapter.selected = valueOf;
        // Redraws the rows so the new selection shows.
        mAdapter.notifyDataSetChanged();
    }

    public void clearFindViewByIdCache() {
        this.findViewCache.clear();
    }

    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.findViewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById != null) {
                map.put(Integer.valueOf(id), findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public int layoutId() {
        return com.fjg.android.scan.R.layout.activity_scan_count_set;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getMPresenter().attachView(this);
        // finish() does not return from onCreate, so the rest of the setup below still runs before
        // the activity closes.
        if (AppConfigManager.INSTANCE.isAdEnabled() && !UserManager.INSTANCE.isVip()) {
            ToastUtils.showWarning("\u60a8\u8fd8\u4e0d\u662f\u4f1a\u5458\uff0c\u4e0d\u652f\u6301\u4f7f\u7528\u8be5\u529f\u80fd\u54e6!");
            finish();
        }
        ScanCountSetActivity activity = this;
        ((Toolbar) findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onNavigationClick(activity, view));
        ((TextView) findCachedViewById(R.id.tv_title)).setText(getString(com.fjg.android.scan.R.string.scan_code_count));
        setMAdapter(new ScanCountAdapter(this, null, 2));
        int listView = R.id.listView;
        ((ListView) findCachedViewById(listView)).setAdapter(getMAdapter());
        // An unset preference defaults to 10. The value is marked selected as its decimal string,
        // the same form the click handler uses.
        int decodeInt = MMKV.defaultMMKV().decodeInt("KEY_SCAN_COUNT", 10);
        ScanCountAdapter mAdapter = getMAdapter();
        String valueOf = String.valueOf(decodeInt);
        Objects.requireNonNull(mAdapter);
        Intrinsics.checkNotNullParameter(valueOf, "time");
        mAdapter.selected = valueOf;
        mAdapter.notifyDataSetChanged();
        ((ListView) findCachedViewById(listView)).setOnItemClickListener(
                (parent, view, position, id) -> onCountItemClick(activity, parent, view, position, id));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        getMPresenter().detachView();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts this screen from the given activity through ActivityLauncher.checkAndStart,
         * passing the caller twice and this class as the target.
         */
        public final void start(Activity activity) {
            ActivityLauncher.checkAndStart(activity, "activity", activity, ScanCountSetActivity.class);
        }
    }
}
