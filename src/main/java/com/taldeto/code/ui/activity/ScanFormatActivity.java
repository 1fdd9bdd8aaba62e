/*
 * Shows a list of scan code formats. onCreate wires the toolbar back button to finish, sets the
 * title from the scan_code_format string and attaches a new ScanFormatAdapter to the list view. No
 * item click listener is set here. Views are found through findCachedViewById, which memoizes each
 * non-null findViewById result in findViewCache.
 */
package com.taldeto.code.ui.activity;

import kotlin.properties.Delegates;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;

import app.scan.code.ui.adapter.ScanFormatAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class ScanFormatActivity extends BaseActivity {
    /**
     * Property metadata passed to the notNull delegate on each get and set of mAdapter.
     */
    public static final KProperty<Object>[] delegatedProperties;

    /**
     * Throws IllegalStateException if read before setMAdapter, so onCreate sets the adapter before
     * reading it.
     */
    private final ReadWriteProperty mAdapterDelegate = Delegates.INSTANCE.notNull();
    public Map<Integer, View> findViewCache = new LinkedHashMap();

    static {
        KProperty[] kPropertyArr = new KProperty[1];
        MutablePropertyReference1Impl propertyReference = new MutablePropertyReference1Impl(ScanFormatActivity.class, "mAdapter",
                "getMAdapter()Lcom/taldeto/code/ui/adapter/ScanFormatAdapter;", 0);
        kotlin.jvm.internal.Reflection.mutableProperty1(propertyReference);
        kPropertyArr[0] = propertyReference;
        delegatedProperties = kPropertyArr;
    }

    private final ScanFormatAdapter getMAdapter() {
        return (ScanFormatAdapter) this.mAdapterDelegate.getValue(this, delegatedProperties[0]);
    }

    private final void setMAdapter(ScanFormatAdapter scanFormatAdapter) {
        this.mAdapterDelegate.setValue(this, delegatedProperties[0], scanFormatAdapter);
    }

    private static final void onNavigationClick(ScanFormatActivity scanFormatActivity, View view) {
        Intrinsics.checkNotNullParameter(scanFormatActivity, "this$0");
        scanFormatActivity.finish();
    }

    @Override
    public void clearFindViewByIdCache() {
        this.findViewCache.clear();
    }

    /**
     * Returns the cached view or looks it up and caches a non-null hit. An id missing from the
     * layout returns null and is searched again on each call.
     */
    @Override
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
        return com.fjg.android.scan.R.layout.activity_scan_format;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScanFormatActivity activity = this;
        ((Toolbar) findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onNavigationClick(activity, view));
        ((TextView) findCachedViewById(R.id.tv_title)).setText(getString(com.fjg.android.scan.R.string.scan_code_format));
        // Must run before getMAdapter on the next line, or the notNull delegate throws.
        setMAdapter(new ScanFormatAdapter(this));
        ((ListView) findCachedViewById(R.id.listView)).setAdapter(getMAdapter());
    }
}
