/*
 * Shows upgrade text that the user must acknowledge, and the OK button then sends them to get the
 * new version. Whether a web download page or the app store page is tried first depends on the
 * user config, then on the app config. If every launch attempt fails, the download link ends up on
 * the clipboard and a toast tells the user to paste it into a browser.
 */
package com.taldeto.code.ui.dialog;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.AppUserConfig;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.xuexiang.xui.widget.dialog.BaseDialog;

import app.ads.helper.ViewExtKt;
import app.util.AppConfigManager;
import app.util.ToastUtils;
import app.util.UserManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VersionUpgradeDialog extends BaseDialog {


    public VersionUpgradeDialog(@NonNull BaseActivity activity, @NonNull String content) {
        super(activity, com.fjg.android.scan.R.layout.dialog_version_upgrade);
        ViewExtKt.setOnClickListener((XUIAlphaTextView) findViewById(R.id.tv_ok), new Function1<XUIAlphaTextView, Unit>() {
            @Override
            public Unit invoke(XUIAlphaTextView xuiAlphaTextView) {
                dismiss();
                // Example: a user config value of true picks the web page whatever the app config
                // says. A user config value of false or null defers to the app config. If that
                // value is also null, the store page is used.
                boolean isOpenWeb = false;
                AppUserConfig userConfig = UserManager.userConfig;
                if (userConfig != null && userConfig.getOpenWebDown() != null && userConfig.getOpenWebDown()) {
                    isOpenWeb = true;
                } else if (AppConfigManager.configDto != null && AppConfigManager.configDto.getOpenWebDown() != null) {
                    isOpenWeb = AppConfigManager.configDto.getOpenWebDown().booleanValue();
                }
                // The market falls back to the web page; if the web page can't be opened the link is copied
                try {
                    if (isOpenWeb) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.download-host.example/scan"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | intent.getFlags());
                        activity.startActivity(intent);
                    } else {
                        try {
                            // The store intent is built from this app's own package name, so it
                            // targets this app's listing.
                            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.download-host.example/scan"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | intent.getFlags());
                            activity.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    // doCopy is a BaseActivity method, which is why the constructor takes a
                    // BaseActivity rather than any Activity.
                    activity.doCopy("http://m.download-host.example/scan");
                    ToastUtils.showToast("链接已复制，请到手机浏览器粘贴");
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            }
        });
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        // Back presses and outside taps can't close it. Of the handlers wired here, only the OK
        // handler dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
