/*
 * Supplies the text for a plain-text QR code from a single edit field. View lookups go through a
 * per-fragment id-to-view map that onDestroyView empties. generateQrText returns the field's
 * content, or an empty string when the field is blank or missing.
 */
package com.taldeto.code.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.fjg.android.scan.R;

import app.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class TextEditQrFragment extends BaseEditQrFragment {
    public Map<Integer, View> _$_findViewCache;

    public TextEditQrFragment() {
        this._$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A cache hit returns at once; a miss searches under the root view and stores only
        // non-null results, so a missing id is searched again on every call.
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                // With no root view yet, or after it is gone, the map is left untouched.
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
    public String generateQrText() {
        // No root view means no field, so an empty string comes back without a toast.
        if (((EditText)this._$_findCachedViewById(com.taldeto.code.R.id.et_text)) == null) {
            return "";
        } else {
            CharSequence text = ((EditText)this._$_findCachedViewById(com.taldeto.code.R.id.et_text)).getText();
            // Blank means null, empty or whitespace only
            boolean blank = true;
            if (text != null) {
                for (int i = 0; i < text.length(); i++) {
                    if (!Character.isWhitespace(text.charAt(i))) {
                        blank = false;
                        break;
                    }
                }
            }

            if (blank) {
                ToastUtils.showToast(R.string.pls_input_text);
                return "";
            } else {
                // The text is returned untrimmed, so "  hi " stays "  hi ".
                return text.toString();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_text_qr;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this._$_clearFindViewByIdCache();
    }
}
