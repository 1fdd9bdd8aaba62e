/*
 * Shows a menu of four text items, and tapping any of them opens its own activity. onViewCreated
 * finds each item through a per-fragment id-to-view cache. It then attaches a click callback with
 * ViewExtKt.onClick. Each callback hands the hosting activity to the target's Companion.start. The
 * cache fills only once the view exists, and onDestroyView empties it.
 */
package com.taldeto.code.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseFragment;
import com.taldeto.code.ui.activity.BrandsActivity;
import com.taldeto.code.ui.activity.GoodCatalogActivity;
import com.taldeto.code.ui.activity.ProjectsActivity;
import com.taldeto.code.ui.activity.UnitsActivity;

import app.ads.helper.ViewExtKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class ZiliaoFunFragment extends BaseFragment {
    public Map<Integer, View> _$_findViewCache;

    public ZiliaoFunFragment() {
        this._$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A cache hit returns directly; a miss searches under getView() and stores only a non-null
        // result.
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // Before the view is created, or after it is destroyed, the lookup returns null.
                return null;
            }

            view = root.findViewById(id);
            if (view != null) {
                map.put(id, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        // The layout comes from the com.fjg.android.scan R class, while the view ids below come
        // from com.taldeto.code.R. Both have to agree on these ids.
        return com.fjg.android.scan.R.layout.fragment_ziliao_fun;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here keeps views of the destroyed layout from being handed back when the view
        // is recreated.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call runs first, and the lookups that follow rely on getView() already holding
        // the inflated layout.
        super.onViewCreated(view, savedInstanceState);
        TextView tvUnit = (TextView)this._$_findCachedViewById(R.id.tv_unit);
        // Each Function1 callback ignores the clicked view passed as it. It returns Unit.INSTANCE
        // because the interface is typed to Kotlin's Unit.
        ViewExtKt.onClick(tvUnit, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView it) {
                UnitsActivity.Companion companion = UnitsActivity.Companion;
                FragmentActivity activity = ZiliaoFunFragment.this.getActivity();
                // If the fragment is detached by the time the tap is handled,
                // Intrinsics.checkNotNull throws a NullPointerException. So start is never given a
                // null activity.
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return Unit.INSTANCE;
            }
        });
        // Same pattern as above, opening BrandsActivity.
        TextView tBrand = (TextView)this._$_findCachedViewById(R.id.tv_brand);
        ViewExtKt.onClick(tBrand, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView it) {
                BrandsActivity.Companion companion = BrandsActivity.Companion;
                FragmentActivity activity = ZiliaoFunFragment.this.getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return Unit.INSTANCE;
            }
        });
        // Same pattern, opening ProjectsActivity.
        TextView tvProject = (TextView)this._$_findCachedViewById(R.id.tv_project);
        ViewExtKt.onClick(tvProject, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView it) {
                ProjectsActivity.Companion companion = ProjectsActivity.Companion;
                FragmentActivity activity = ZiliaoFunFragment.this.getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return Unit.INSTANCE;
            }
        });
        // Same pattern, opening GoodCatalogActivity.
        TextView tvCatalog = (TextView)this._$_findCachedViewById(R.id.tv_catalog);
        ViewExtKt.onClick(tvCatalog, new Function1<TextView, Unit>() {
            @Override
            public Unit invoke(TextView it) {
                GoodCatalogActivity.Companion companion = GoodCatalogActivity.Companion;
                FragmentActivity activity = ZiliaoFunFragment.this.getActivity();
                Intrinsics.checkNotNull(activity);
                companion.start(activity);
                return Unit.INSTANCE;
            }
        });
    }
}
