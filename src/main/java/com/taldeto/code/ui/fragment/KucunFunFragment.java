/*
 * Shows a menu of seven TextViews, and a tap on each one opens a different activity through that
 * activity's Companion.start with the host activity as the context. There is no presenter or bus
 * use here. The only state is the view cache that _$_findCachedViewById fills and onDestroyView
 * clears. Handlers are set in onViewCreated, after the superclass has run, so the views are in
 * place to look up.
 */
package com.taldeto.code.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseFragment;
import com.taldeto.code.ui.activity.ChukuNotesActivity;
import com.taldeto.code.ui.activity.GoodsActivity;
import com.taldeto.code.ui.activity.KucunActivity;
import com.taldeto.code.ui.activity.KulistActivity;
import com.taldeto.code.ui.activity.PanNoteActivity;
import com.taldeto.code.ui.activity.RukuNotesActivity;
import com.taldeto.code.ui.activity.WareHouseActivity;

import app.ads.helper.ViewExtKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class KucunFunFragment extends BaseFragment {

    /**
     * Holds views found under the current root, keyed by id, until the view is destroyed.
     */
    public Map<Integer, View> _$_findViewCache = new LinkedHashMap<>();

    @Override
    public void _$_clearFindViewByIdCache() {
        _$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A cached view is returned at once. Otherwise the root view is searched and a hit is
        // stored for later. With no root view or no such id the result is null.
        Map<Integer, View> map = _$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    map.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        // The layout comes from the com.fjg.android.scan resource package while the ids below come
        // from com.taldeto.code.R, so both must hold matching entries.
        return com.fjg.android.scan.R.layout.fragment_kucun_fun;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the superclass teardown so views from the old layout are not returned when
        // a new view is built.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Each handler reads the activity at click time rather than capturing it now. checkNotNull
        // throws if the fragment has been detached by then. The lambda returns Unit.INSTANCE
        // because onClick takes a Kotlin function returning Unit.
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_ruku), it -> {
            RukuNotesActivity.Companion companion = RukuNotesActivity.Companion;
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            companion.start(activity);
            return Unit.INSTANCE;
        });
        // The same pattern repeats for each remaining entry, and only the id and the target
        // Companion differ.
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_chuku), it -> {
            ChukuNotesActivity.Companion companion = ChukuNotesActivity.Companion;
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            companion.start(activity);
            return Unit.INSTANCE;
        });
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_goods), it -> {
            GoodsActivity.Companion companion = GoodsActivity.Companion;
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            companion.start(activity);
            return Unit.INSTANCE;
        });
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_pan), it -> {
            PanNoteActivity.Companion companion = PanNoteActivity.Companion;
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            companion.start(activity);
            return Unit.INSTANCE;
        });
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_cangku), it -> {
            WareHouseActivity.Companion companion = WareHouseActivity.Companion;
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            companion.start(activity);
            return Unit.INSTANCE;
        });
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_kucha), it -> {
            KucunActivity.Companion companion = KucunActivity.Companion;
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            companion.start(activity);
            return Unit.INSTANCE;
        });
        // Last entry: the tv_kulist view opens KulistActivity in the same way.
        ViewExtKt.onClick((TextView) _$_findCachedViewById(R.id.tv_kulist), it -> {
            KulistActivity.Companion companion = KulistActivity.Companion;
            FragmentActivity activity = getActivity();
            Intrinsics.checkNotNull(activity);
            companion.start(activity);
            return Unit.INSTANCE;
        });

    }

}
