/*
 * View lookups go through a per-fragment map cache. It is filled lazily from the fragment's root
 * view and cleared in onDestroyView. generateQrText reads the address field through this cache and
 * returns an empty string when the field is missing or blank.
 */
package com.taldeto.code.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.fjg.android.scan.R;

import app.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Supplies a website address as the QR payload, read from the et_url field; an address typed
 * without a scheme gets "http://" in front.
 */
public final class UrlEditQrFragment extends BaseEditQrFragment {
    public Map<Integer, View> _$_findViewCache;

    public UrlEditQrFragment() {
        this._$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        View view = this._$_findViewCache.get(id);
        // On a miss the root view is searched. Before the view exists or after it is gone, getView
        // is null and null is returned without caching anything.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            if (view != null) {
                this._$_findViewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public String generateQrText() {
        EditText editText = (EditText) this._$_findCachedViewById(R.id.et_url);
        if (editText == null) {
            return "";
        }
        String url = editText.getText() == null ? "" : editText.getText().toString().trim();
        // Blank input shows a toast and yields an empty string, just as a missing field does.
        if (url.length() == 0) {
            ToastUtils.showToast(R.string.pls_input_url);
            return "";
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_url_qr;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so clearing the cache stops a later view
        // from being served stale entries.
        this._$_clearFindViewByIdCache();
    }
}
