/*
 * Shows a saved QR image whose file path arrives in the PARAM_IMG_PATH intent extra, together with
 * its file name, a share-or-close button and optional ads. onCreate wires the toolbar and the
 * button first, then calls loadNativeAd and loadInterAd, and each of them decides from
 * AppConfigManager state and the AppConfigDto flags whether to request its ad. Views are looked up
 * through findCachedViewById, which keeps findViewById results in findViewCache for the life of
 * the activity. When either ad is dismissed, a ToVipDialog opens over this screen.
 */
package com.taldeto.code.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.gaocang.android.ads.views.InterAdView;
import com.gaocang.android.ads.views.NativeAdView;
import com.taldeto.code.MyApp;
import com.taldeto.code.R;
import com.taldeto.code.base.BaseActivity;
import com.taldeto.code.data.AppConfigDto;
import com.taldeto.code.ui.dialog.ToVipDialog;
import com.xuexiang.xui.widget.button.ButtonView;

import com.gaocang.android.ads.AdListener;
import ads.config.AdConfig2;
import app.ads.helper.ViewExtKt;
import app.util.AppConfigManager;
import app.util.ToastUtils;

import com.bumptech.glide.Glide;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;

public final class SaveQrImgSucActivity extends BaseActivity {
    public static final Companion Companion = new Companion();

    /**
     * Intent extra key for the image file path. onCreate reads it with getStringExtra. A caller
     * that omits it gets an empty file name, and a tap on the share button then fails the not-null
     * check.
     */
    public static final String PARAM_IMG_PATH = "param_img_path";
    /**
     * Maps each view id to the view found for it. Entries are added only by findCachedViewById and
     * are removed all at once by clearFindViewByIdCache.
     */
    public Map<Integer, View> findViewCache = new LinkedHashMap();

    /**
     * Toolbar back handler; it closes the activity without setting a result.
     */
    private static final void onNavigationClick(SaveQrImgSucActivity activity, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    /**
     * First decides whether the interstitial is eligible, then rolls against getInterAdCount to
     * decide whether to request it. When ads are allowed, eligibility comes from the config's
     * openQrSucInterAd flag, and it is false if either the config or the flag is null.
     */
    private final void loadInterAd() {
        boolean adEnabled;
        AppConfigManager appConfigManager = AppConfigManager.INSTANCE;
        if (AppConfigManager.unlocked) {
            adEnabled = true;
        } else if (appConfigManager.isAdAllowed()) {
            AppConfigDto appConfigDto = AppConfigManager.configDto;
            adEnabled = false;
            if (appConfigDto != null) {
                Boolean openQrSucInterAd = appConfigDto.getOpenQrSucInterAd();
                if (openQrSucInterAd != null) {
                    adEnabled = openQrSucInterAd;
                }
            }
        } else {
            adEnabled = false;
        }
        if (adEnabled) {
            // A negative interAdCount leaves showAd false, zero always shows the ad, and a
            // positive count goes to the random draw.
            boolean showAd = false;
            int interAdCount = appConfigManager.getInterAdCount();
            if (interAdCount >= 0) {
                if (interAdCount != 0) {
                    // Show the ad with a chance of about one in interAdCount
                    try {
                        // Fills ten draws from [0, interAdCount) and then picks one of them at
                        // random. With interAdCount 4, each draw is 0 with chance 1/4, so the
                        // picked value is 0, and the ad shows, about one time in four.
                        ArrayList<Integer> arrayList = new ArrayList<>(10);
                        for (int index = 0; index < 10; index++) {
                            arrayList.add(Integer.valueOf(RangesKt.random(RangesKt.until(0, interAdCount), Random.Default)));
                        }
                        if (arrayList.get(RangesKt.random(RangesKt.until(0, arrayList.size()), Random.Default)).intValue() == 0) {
                            showAd = true;
                        }
                    } catch (Exception unused) {
                        // Fallback when the list draw throws: a single draw from the same range
                        // gives the same one-in-interAdCount chance.
                        if (RangesKt.random(RangesKt.until(0, interAdCount), Random.Default) == 0) {
                            showAd = true;
                        }
                    }
                } else {
                    showAd = true;
                }
            }
            if (showAd) {
                // Any exception from the view lookup or from loadAd is printed and swallowed, so
                // it does not propagate out of onCreate.
                try {
                    ((InterAdView) findCachedViewById(R.id.interAdView)).loadAd(this, "ad_inter", appConfigManager.getInterRatio(), true, new AdListener() {
                        @Override
                        public void onFailed(String str) {
                        }

                        @Override
                        public void onSuccess(String str) {
                            Intrinsics.checkNotNullParameter(str, "providerType");
                        }

                        @Override
                        public void onVerify(String str) {
                            ViewExtKt.showVerifyMessage(this, str);
                        }

                        @Override
                        public void onDimiss(String str) {
                            Intrinsics.checkNotNullParameter(str, "providerType");
                            // After the user closes the interstitial, a ToVipDialog is shown over
                            // this activity.
                            new ToVipDialog(SaveQrImgSucActivity.this, false, 2).show();
                        }
                    });
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same eligibility rule as loadInterAd, but with the openSaveQrSucNative flag and no
     * random roll. When eligible, the native ad is always requested.
     */
    private final void loadNativeAd() {
        boolean adEnabled;
        AppConfigManager appConfigManager = AppConfigManager.INSTANCE;
        if (AppConfigManager.unlocked) {
            adEnabled = true;
        } else if (appConfigManager.isAdAllowed()) {
            AppConfigDto appConfigDto = AppConfigManager.configDto;
            adEnabled = false;
            if (appConfigDto != null) {
                Boolean openSaveQrSucNative = appConfigDto.getOpenSaveQrSucNative();
                if (openSaveQrSucNative != null) {
                    adEnabled = openSaveQrSucNative;
                }
            }
        } else {
            adEnabled = false;
        }
        if (adEnabled) {
            // These AdConfig2 fields are static and global, so they are set immediately before
            // this request. Any later assignment from another screen replaces these values.
            AdConfig2.container = ViewExtKt.createAdContainer(this);
            AdConfig2.adType = 0;
            ((NativeAdView) findCachedViewById(R.id.nativeAdView)).loadAd(this, "ad_native_simple", appConfigManager.getOtherNativeRatio(), true, new AdListener() {
                @Override
                public void onFailed(String str) {
                }

                @Override
                public void onSuccess(String str) {
                    Intrinsics.checkNotNullParameter(str, "providerType");
                }

                @Override
                public void onVerify(String str) {
                    ViewExtKt.showVerifyMessage(this, str);
                }

                @Override
                public void onDimiss(String str) {
                    Intrinsics.checkNotNullParameter(str, "providerType");
                    new ToVipDialog(SaveQrImgSucActivity.this, false, 2).show();
                }
            });
        }
    }

    /**
     * Empties the view cache, so later lookups go back to findViewById.
     */
    public void clearFindViewByIdCache() {
        this.findViewCache.clear();
    }

    /**
     * Returns the cached view for id, or calls findViewById and caches the result when it is
     * non-null. Misses are not cached, so an id absent from the layout is searched again on every
     * call and yields null.
     */
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.findViewCache;
        View view = map.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById != null) {
                map.put(Integer.valueOf(id), findViewById);
                view = findViewById;
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public int layoutId() {
        // The layout comes from the com.fjg.android.scan resource class, while view ids come from
        // this package's R.
        return com.fjg.android.scan.R.layout.activity_save_qrimg_success;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ((Toolbar) findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SaveQrImgSucActivity.onNavigationClick(SaveQrImgSucActivity.this, view);
            }
        });
        ((TextView) findCachedViewById(R.id.tv_title)).setText("二维码预览");
        // May be null if the extra was not supplied. Glide is given the value as it is.
        String stringExtra = getIntent().getStringExtra(PARAM_IMG_PATH);
        Glide.with(this).load(stringExtra).into((ImageView) findCachedViewById(R.id.iv_qr));
        TextView textView = (TextView) findCachedViewById(R.id.tv_file_name);
        String str;
        // The file name is the text after the last '/'. For example, "/storage/qr/code_1.png"
        // gives "code_1.png", a path without '/' is shown unchanged, and a null path shows an
        // empty string.
        if (stringExtra == null || (str = CollectionsKt.last(StringsKt.split(stringExtra, new String[]{"/"}, false, 0))) == null) {
            str = "";
        }
        textView.setText(str);
        // When ads are disabled and the app channel differs from the named channel, the button
        // becomes an OK button that just closes the screen. Otherwise it shares the image.
        if (!AppConfigManager.INSTANCE.isAdEnabled() && !Intrinsics.areEqual("vivo", MyApp.provider.getAppInfo().getChannel())) {
            ((ButtonView) findCachedViewById(R.id.btn_share)).setText(getString(com.fjg.android.scan.R.string.ok));
            ViewExtKt.setOnClick((ButtonView) findCachedViewById(R.id.btn_share), new Function1<ButtonView, Unit>() {
                @Override
                public Unit invoke(ButtonView buttonView) {
                    SaveQrImgSucActivity.this.finish();
                    return Unit.INSTANCE;
                }
            });
        } else {
            // The share path needs the extra to be non-null, because checkNotNull throws
            // otherwise. The file must also exist as a regular file, or else a not-exist toast is
            // shown.
            ViewExtKt.setOnClick((ButtonView) findCachedViewById(R.id.btn_share), new Function1<ButtonView, Unit>() {
                @Override
                public Unit invoke(ButtonView buttonView) {
                    String path = stringExtra;
                    Intrinsics.checkNotNull(path);
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        Context context = SaveQrImgSucActivity.this;
                        String image = stringExtra;
                        Intrinsics.checkNotNullParameter(context, "context");
                        Intrinsics.checkNotNullParameter(image, "image");
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/*");
                        File file2 = new File(image);
                        // The file is checked again before a content URI is built through the
                        // FileProvider whose authority is the package name plus ".provider". A
                        // provider must be declared with that authority, or getUriForFile throws.
                        Uri uri = file2.exists() && file2.isFile()
                                ? FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file2) : null;
                        // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the chosen
                        // app read the content URI.
                        intent.addFlags(1);
                        intent.putExtra("android.intent.extra.STREAM", uri);
                        context.startActivity(Intent.createChooser(intent, context.getString(com.fjg.android.scan.R.string.share)));
                    } else {
                        ToastUtils.show(getString(com.fjg.android.scan.R.string.image_not_exist));
                    }
                    return Unit.INSTANCE;
                }
            });
        }
        // Ads are requested only after the UI is set up: the native ad first, then the
        // interstitial.
        loadNativeAd();
        loadInterAd();
    }

    /**
     * Has no members beyond its private constructor.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
