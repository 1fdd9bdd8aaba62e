/*
 * On every activity resume, checks the shared static flag MyApp.inBackground and, when the app is
 * coming back to the foreground, may open AdActivity over the top activity of ActivityStack. The
 * time since MyApp.backgroundTime is compared against two thresholds in seconds: a video threshold
 * that launches AdActivity with mode 1, and a shorter splash threshold that launches mode 0. Both
 * thresholds come from AppConfigManager: fixed small values when unlocked, otherwise configDto
 * values, otherwise built-in defaults. The other lifecycle callbacks do nothing.
 */
package com.taldeto.code;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taldeto.code.data.AppConfigDto;
import com.taldeto.code.ui.activity.AdActivity;
import com.taldeto.code.ui.activity.PaySuccessActivity;
import com.taldeto.code.ui.activity.PayVipActivity;
import com.taldeto.code.ui.activity.ScanBarcodeFromFileActivity;
import com.taldeto.code.ui.activity.SplashActivity;

import adsdk.core.AdSettings;
import app.util.ActivityStack;
import app.util.AppConfigManager;

public final class AppLifecycleCallbacks implements android.app.Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(@org.jetbrains.annotations.NotNull final Activity activity) {
        boolean inBackground = MyApp.inBackground;
        if (inBackground) {
            // The flag is cleared before any other check, so only the first resume after returning
            // from the background can show an ad, even when an early exit below skips it.
            MyApp.inBackground = false;
            AdSettings adSettings = AdSettings.INSTANCE;
            long curTime = System.currentTimeMillis();
            AppConfigManager instance = AppConfigManager.INSTANCE;
            boolean enabled = instance.isAdAllowed();
            // Decisions use the stack's top activity rather than the resumed activity passed in;
            // no ad is shown while the splash screen is on top or when ads are not allowed.
            if (enabled && ActivityStack.INSTANCE.getTopActivity() != null && !(ActivityStack.INSTANCE.getTopActivity() instanceof SplashActivity)) {
                final Activity topActivity = ActivityStack.INSTANCE.getTopActivity();
                if (topActivity != null) {

                    // 这些页面回到前台时不弹广告
                    Activity current = topActivity;
                    if (current instanceof ScanBarcodeFromFileActivity || current instanceof PaySuccessActivity || current instanceof PayVipActivity) {
                        return;
                    }
                    // Milliseconds spent in the background.
                    long diffTime = curTime - MyApp.backgroundTime;
                    // Thresholds are in seconds: 20 by default, 5 when unlocked, otherwise
                    // hotVideoTime from configDto when it is present.
                    int realHotVideoTime = 20;
                    if (AppConfigManager.unlocked) {
                        realHotVideoTime = 5;
                    } else {
                        AppConfigDto dto = AppConfigManager.configDto;
                        if (dto != null) {
                            Integer t1 = dto.getHotVideoTime();
                            if (t1 != null) {
                                realHotVideoTime = t1;
                            }
                        }
                    }
                    int realHotTime = 15;
                    if (AppConfigManager.unlocked) {
                        realHotTime = 1;
                    } else {
                        AppConfigDto dto = AppConfigManager.configDto;
                        if (dto != null) {
                            Integer t2 = dto.getHotTime();
                            if (t2 != null) {
                                realHotTime = t2;
                            }
                        }
                    }
                    // The video ad wins when both apply. With the defaults, 25 s away gives 25000
                    // > 20000 and a video ad if that is enabled; 17 s away fails that test but
                    // passes 17000 > 15000, which gives the splash ad instead.
                    if (diffTime > realHotVideoTime * 1000 && instance.isHotVideoOpen()) {
                        // 跳转的视频广告
                        AdActivity.Companion.start(topActivity, 1);
                    } else {
                        diffTime = curTime - MyApp.backgroundTime;
                        if (diffTime > realHotTime * 1000 && instance.isHotSplashOpen()) {
                            // 开屏广告
                            AdActivity.Companion.start(topActivity, 0);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onActivityPaused(@org.jetbrains.annotations.NotNull final Activity activity) {
    }

    @Override
    public void onActivityStopped(@org.jetbrains.annotations.NotNull final Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@org.jetbrains.annotations.NotNull final Activity activity, @org.jetbrains.annotations.NotNull final Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@org.jetbrains.annotations.NotNull final Activity activity) {
    }

    @Override
    public void onActivityCreated(@org.jetbrains.annotations.NotNull final Activity activity, @org.jetbrains.annotations.Nullable final Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@org.jetbrains.annotations.NotNull final Activity activity) {
    }
}
