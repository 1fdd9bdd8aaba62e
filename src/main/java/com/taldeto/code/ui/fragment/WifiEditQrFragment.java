/*
 * Builds a Wi-Fi QR payload of the form WIFI:T:…;P:…;S:…; from an SSID field, a password field and
 * a spinner whose selected index picks the security type. generateQrText checks the fields first;
 * on blank input it shows a toast and returns an empty string. Otherwise it appends the escaped
 * values. View lookups go through a per-fragment id-to-view map, which onDestroyView empties.
 */
package com.taldeto.code.ui.fragment;

import android.view.View;
import android.widget.EditText;

import com.fjg.android.scan.R;
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner;

import app.util.ToastUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WifiEditQrFragment extends BaseEditQrFragment {
    public Map<Integer, View> _$_findViewCache;

    public WifiEditQrFragment() {
        this._$_findViewCache = new LinkedHashMap<>();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        this._$_findViewCache.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // A hit returns directly; a miss searches the root view and caches only non-null results.
        Map<Integer, View> map = this._$_findViewCache;
        View view = map.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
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
        // Without a root view the SSID field is not found, and an empty string is returned with no
        // toast.
        if (((EditText)this._$_findCachedViewById(com.taldeto.code.R.id.et_ssid)) == null) {
            return "";
        } else {
            CharSequence ssid = ((EditText)this._$_findCachedViewById(com.taldeto.code.R.id.et_ssid)).getText();
            CharSequence pwd = ((EditText)this._$_findCachedViewById(com.taldeto.code.R.id.et_pwd)).getText();
            MaterialSpinner spinner = (MaterialSpinner)this._$_findCachedViewById(com.taldeto.code.R.id.spinner);
            // This index decides both whether a password is required and which T: field is
            // written.
            int index = spinner.getSelectedIndex();

            // Blank means null, empty or whitespace only
            boolean ssidBlank = true;
            if (ssid != null) {
                for (int i = 0; i < ssid.length(); i++) {
                    if (!Character.isWhitespace(ssid.charAt(i))) {
                        ssidBlank = false;
                        break;
                    }
                }
            }

            // A blank SSID stops the build before the password is checked, so only one toast
            // appears.
            if (ssidBlank) {
                ToastUtils.showToast(R.string.pls_input_wifi_ssid);
                return "";
            }

            // Every type except index 2 requires a password
            if (index != 2) {
                boolean pwdBlank = true;
                if (pwd != null) {
                    for (int i = 0; i < pwd.length(); i++) {
                        if (!Character.isWhitespace(pwd.charAt(i))) {
                            pwdBlank = false;
                            break;
                        }
                    }
                }

                if (pwdBlank) {
                    ToastUtils.showToast(R.string.pls_input_wifi_pwd);
                    return "";
                }
            }

            // The capacity of 60 only sizes the buffer initially; longer payloads make it grow.
            StringBuffer NAI = new StringBuffer(60);
            NAI.append("WIFI:");
            // Index 0 writes T:WPA; and index 1 writes T:WEP;. Any other index adds no T: field,
            // so the payload goes straight from WIFI: to P:.
            switch(index) {
                case 0:
                    NAI.append("T:WPA;");
                    break;
                case 1:
                    NAI.append("T:WEP;");
            }

            // Fields are appended untrimmed, with special characters backslash-escaped. For example,
            // index 0 with SSID "Home" and password "abc" gives "WIFI:T:WPA;P:abc;S:Home;".
            NAI.append("P:").append(escapeWifiField(pwd)).append(";").append("S:").append(escapeWifiField(ssid)).append(";");
            return NAI.toString();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_qr;
    }

    /**
     * Puts a backslash before each backslash, semicolon, comma, colon and double quote. An SSID of
     * a;b becomes a\;b, so its semicolon cannot end the S: field early. Null input returns null,
     * and empty input returns an empty string.
     */
    private static String escapeWifiField(CharSequence s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == ';' || c == ',' || c == ':' || c == '"') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so that a recreated view never gets entries from the destroyed root.
        this._$_clearFindViewByIdCache();
    }
}
