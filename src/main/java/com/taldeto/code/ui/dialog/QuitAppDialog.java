/*
 * Shows a confirm-to-quit dialog that can also carry a native ad. The constructor wires both
 * buttons. When the quit-ad switch is on, it also starts loading the ad, using a ratio list from
 * the app config or a built-in default. show() then writes the ad width and offset into the static
 * fields of AdConfig2 and displays the ad. The caller learns of a confirmed quit only through
 * QuitListener.onQuit.
 */
package com.taldeto.code.ui.dialog;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.gaocang.android.ads.views.NativeAdView;
import com.taldeto.code.R;
import com.taldeto.code.data.AppConfigDto;
import com.xuexiang.xui.widget.alpha.XUIAlphaTextView;
import com.xuexiang.xui.widget.dialog.BaseDialog;

import ads.config.AdConfig2;
import app.ads.helper.ViewExtKt;
import app.scanner.core.ad.listener.DefaultNativeAdListener;
import app.util.AppConfigManager;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class QuitAppDialog extends BaseDialog {

    public Activity activity;
    public QuitListener listener;

    public interface QuitListener {
        void onQuit();
    }

    public QuitAppDialog(@NonNull Activity activity, @NonNull QuitListener listener) {
        super(activity, com.fjg.android.scan.R.layout.dialog_quit_app);

        this.activity = activity;
        this.listener = listener;

        // Cancel only closes the dialog, and the listener is not told.
        ViewExtKt.setOnClickListener((XUIAlphaTextView) findViewById(R.id.tv_cancel), new Function1<XUIAlphaTextView, Unit>() {
            @Override
            public Unit invoke(XUIAlphaTextView xuiAlphaTextView) {
                dismiss();
                return Unit.INSTANCE;
            }
        });
        ViewExtKt.setOnClickListener((XUIAlphaTextView) findViewById(R.id.tv_ok), new Function1<XUIAlphaTextView, Unit>() {
            @Override
            public Unit invoke(XUIAlphaTextView xuiAlphaTextView) {
                // The dialog is dismissed first and the quit is reported after. This is the only
                // path that calls the listener.
                dismiss();
                QuitAppDialog.this.listener.onQuit();
                return Unit.INSTANCE;
            }
        });

        if (AppConfigManager.INSTANCE.isQuitNativeOpen()) {
            AppConfigDto configDto = AppConfigManager.configDto;
            List quitNativeRatio;
            // A null config object and a config with no ratio list both fall back to the default
            // list.
            if (configDto == null || (quitNativeRatio = configDto.getQuitNativeRatio()) == null) {
                // Default ratio when the config provides none
                quitNativeRatio = CollectionsKt.listOf(new Integer[]{1, 1, 0, 1});
            }
            ((NativeAdView) findViewById(R.id.nativeAdView)).loadAd(this.activity, "ad_native_backdialog", AppConfigManager.INSTANCE.buildRatioMap(quitNativeRatio), false, new DefaultNativeAdListener());
        }
    }

    @Override
    public void show() {
        super.show();
        if (AppConfigManager.INSTANCE.isQuitNativeOpen()) {
            float density = activity.getResources().getDisplayMetrics().density;
            // Converts 280 dp to pixels, rounded to nearest: at density 3.0 this is 840.5, cast
            // down to 840. These static fields are shared, so they are set just before showAd
            // reads them.
            AdConfig2.adWidth = (int) (density * 280 + 0.5f);
            AdConfig2.adOffset = 0;
            ((NativeAdView) findViewById(R.id.nativeAdView)).showAd();
        }
    }

    public final Activity getActivity() {
        return activity;
    }

}
