/*
 * Shows the fragment_setting_fun layout with no logic beyond the base fragment, plus an id-to-view
 * cache that is cleared when the view is destroyed.
 */
package com.taldeto.code.ui.fragment;

import android.view.View;

import com.fjg.android.scan.R;
import com.taldeto.code.base.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SettingFunFragment extends BaseFragment {
    public Map<Integer,View> _$_findViewCache = new LinkedHashMap<Integer,View>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting_fun;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // A cache miss falls back to getView().findViewById; null results are not stored, so
        // lookups made before the view exists return null and are retried later.
        Map<Integer,View> map = this._$_findViewCache;
        View view = map.get(Integer.valueOf(i));
        if (view == null) {
            view = null;
            View rootView = getView();
            if (rootView != null && (view = rootView.findViewById(i)) != null) {
                map.put(Integer.valueOf(i), view);
            }
        }
        return view;
    }
}
