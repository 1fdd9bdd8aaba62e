/*
 * Builds a contact card as vCard 3.0 text from the form fields, for the next-step flow of
 * BaseEditQrFragment. A name is required. Each other field is written only when it is not empty,
 * one property per line, joined by newlines.
 */
package com.taldeto.code.ui.fragment;

import android.text.Editable;
import android.widget.EditText;

import com.fjg.android.scan.R;

import app.util.StringUtils;
import app.util.ToastUtils;

public final class ContactEditQrFragment extends BaseEditQrFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_contact_qr;
    }


    @Override
    public String generateQrText() {
        try {
            Editable name = ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_name)).getText();
            // Returning an empty string after the toast makes clickNext stop, because it treats
            // blank text as nothing to do.
            if (StringUtils.isEmpty(name)) {
                ToastUtils.showToast(R.string.pls_input_contact_name);
                return "";
            }
            Editable phone1 = ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_phone1)).getText();
            Editable phone2 = ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_phone2)).getText();
            Editable email = ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_email)).getText();
            Editable address = ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_address)).getText();
            Editable web = ((EditText) _$_findCachedViewById(com.taldeto.code.R.id.et_network)).getText();

            // Example: name Ann and mobile 123, with every other field empty, give six lines. They
            // are BEGIN:VCARD, VERSION:3.0, N:;Ann;;;, FN:Ann, TEL;TYPE=CELL:123 and END:VCARD,
            // with no newline after the last.
            StringBuilder builder = new StringBuilder();
            builder.append("BEGIN:VCARD");
            builder.append("\n");
            builder.append("VERSION:3.0");
            builder.append("\n");
            if (!StringUtils.isEmpty(name)) {
                // N puts the whole name in the given-name slot, after an empty family-name slot.
                // FN repeats it as the display name.
                builder.append("N:;").append(name).append(";;;").append("\n");
                builder.append("FN:").append(name).append("\n");
            }
            if (!StringUtils.isEmpty(phone1)) {
                builder.append("TEL;TYPE=CELL:").append(phone1).append("\n");
            }
            if (!StringUtils.isEmpty(phone2)) {
                builder.append("TEL;TYPE=WORK:").append(phone2).append("\n");
            }
            if (!StringUtils.isEmpty(email)) {
                builder.append("EMAIL;TYPE=HOME:").append(email).append("\n");
            }
            if (!StringUtils.isEmpty(address)) {
                //例如：ADR;TYPE=HOME;CHARSET=UTF-8:;;工作地址工作地址工作地址工作地址工作地址工作地址工作地址工作地址工作地址;;;;
                builder.append("ADR;TYPE=HOME;CHARSET=UTF-8:;;").append(address).append(";;;;").append("\n");
            }
            if (!StringUtils.isEmpty(web)) {
                builder.append("URL:").append(web).append("\n");
            }
            builder.append("END:VCARD");
            return builder.toString();
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
