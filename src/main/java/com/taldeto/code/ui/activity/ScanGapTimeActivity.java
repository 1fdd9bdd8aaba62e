/*
 * Lets the user pick a scan gap time from a list and saves it as a long under KEY_SCAN_GAP_TIME in
 * the default MMKV instance. onCreate attaches a ScanGapTimeAdapter, marks the stored value
 * (default 250) as selected, then installs the click handler. Each click parses the tapped item,
 * saves it and redraws the list with the new selection. The adapter lives in a Kotlin notNull
 * delegate, so it must be set before any read.
 */
package com.taldeto.code.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.tencent.mmkv.MMKV;

import app.scan.adapter.ScanGapTimeAdapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class ScanGapTimeActivity extends BaseActivity {
    /**
     * Property metadata passed to the notNull delegate on each get and set of mAdapter.
     */
    public static final KProperty<Object>[] delegatedProperties;

    /**
     * Reading before setMAdapter throws IllegalStateException. onCreate sets the adapter before
     * any read.
     */
    private final ReadWriteProperty mAdapterDelegate = kotlin.properties.Delegates.INSTANCE.notNull();
    public Map<Integer, View> findViewCache = new LinkedHashMap();

    static {
        KProperty[] kPropertyArr = new KProperty[1];
        MutablePropertyReference1Impl propertyReference = new MutablePropertyReference1Impl(ScanGapTimeActivity.class, "mAdapter",
                "getMAdapter()Lcom/taldeto/code/ui/adapter/ScanGapTimeAdapter;", 0);
        kotlin.jvm.internal.Reflection.mutableProperty1(propertyReference);
        kPropertyArr[0] = propertyReference;
        delegatedProperties = kPropertyArr;
    }

    private final ScanGapTimeAdapter getMAdapter() {
        return (ScanGapTimeAdapter) this.mAdapterDelegate.getValue(this, delegatedProperties[0]);
    }

    private final void setMAdapter(ScanGapTimeAdapter scanGapTimeAdapter) {
        this.mAdapterDelegate.setValue(this, delegatedProperties[0], scanGapTimeAdapter);
    }

    private static final void onNavigationClick(ScanGapTimeActivity scanGapTimeActivity, View view) {
        Intrinsics.checkNotNullParameter(scanGapTimeActivity, "this$0");
        scanGapTimeActivity.finish();
    }

    private static final void onGapTimeItemClick(ScanGapTimeActivity scanGapTimeActivity, AdapterView<?> parent, View view,
            int position, long id) {
        Intrinsics.checkNotNullParameter(scanGapTimeActivity, "this$0");
        // The item text must parse as a long. For example, "500" is stored as 500L and marked as
        // "500", while non-numeric text throws NumberFormatException before anything is saved.
        long parseLong = Long.parseLong(scanGapTimeActivity.getMAdapter().getItem(position));
        MMKV.defaultMMKV().encode("KEY_SCAN_GAP_TIME", parseLong);
        ScanGapTimeAdapter mAdapter = scanGapTimeActivity.getMAdapter();
        String valueOf = String.valueOf(parseLong);
        Objects.requireNonNull(mAdapter);
        Intrinsics.checkNotNullParameter(valueOf, "time");
        mAdapter.setSelected(valueOf);
        // Redraws the rows so the new selection shows.
        mAdapter.notifyDataSetChanged();
    }

    public void clearFindViewByIdCache() {
        this.findViewCache.clear();
    }

    /**
     * Returns the cached view or looks it up and caches a non-null hit. An id missing from the
     * layout returns null and is searched again on each call.
     */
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
        return com.fjg.android.scan.R.layout.activity_scan_gaptime;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ScanGapTimeActivity activity = this;
        ((Toolbar) findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(view -> onNavigationClick(activity, view));
        ((TextView) findCachedViewById(R.id.tv_title)).setText(getString(com.fjg.android.scan.R.string.scan_gap_time));
        setMAdapter(new ScanGapTimeAdapter(this));
        int listView = R.id.listView;
        ((ListView) findCachedViewById(listView)).setAdapter(getMAdapter());
        // The default of 250 applies when no value has been saved. The same decimal-string form as
        // in the click handler is used, so the row is marked the same way on load and on click.
        long decodeLong = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250L);
        ScanGapTimeAdapter mAdapter = getMAdapter();
        String valueOf = String.valueOf(decodeLong);
        Objects.requireNonNull(mAdapter);
        Intrinsics.checkNotNullParameter(valueOf, "time");
        mAdapter.setSelected(valueOf);
        mAdapter.notifyDataSetChanged();
        ((ListView) findCachedViewById(listView)).setOnItemClickListener(
                (parent, view, position, id) -> onGapTimeItemClick(activity, parent, view, position, id));
    }
}
