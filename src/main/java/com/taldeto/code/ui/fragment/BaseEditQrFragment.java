/*
 * Base for fragments that build QR text. Subclasses supply generateQrText, and clickNext passes
 * the result to MakeColorQrActivity and finishes the host activity.
 */
package com.taldeto.code.ui.fragment;

import android.content.Intent;

import com.taldeto.code.base.BaseFragment;
import com.taldeto.code.ui.activity.MakeColorQrActivity;

public abstract class BaseEditQrFragment extends BaseFragment {

    public abstract String generateQrText();

    public final void clickNext() {
        String qrText = generateQrText();
        // Nothing to do for a null or whitespace-only text
        boolean blank = true;
        // Null, an empty string and a string of only spaces or newlines all count as blank. So a
        // subclass that returns an empty string after showing its own error stops the flow here.
        if (qrText != null) {
            for (int index = 0; index < qrText.length(); index++) {
                if (!Character.isWhitespace(qrText.charAt(index))) {
                    blank = false;
                    break;
                }
            }
        }
        if (blank) {
            return;
        }
        boolean color = getActivity().getIntent().getBooleanExtra("param_color", false);

        Intent intent = new Intent(getActivity(), MakeColorQrActivity.class);
        intent.putExtra("param_obj", qrText);
        // The color flag is forwarded only when the host activity was started with it set to true.
        if (color) {
            //如果有
            intent.putExtra("param_color", color);
        }
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

}
