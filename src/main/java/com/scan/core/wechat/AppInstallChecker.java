/*
 * Looks up WeChat's package in the package manager: finding its info means installed, and
 * NameNotFoundException means not installed.
 */
package com.scan.core.wechat;

import android.content.Context;
import android.content.pm.PackageManager;

/** Tells whether WeChat is installed on this device. */
public class AppInstallChecker {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private final Context context;

    private AppInstallChecker(Context context) {
        // The application context is kept when there is one, so a checker that lives longer than
        // an Activity does not hold on to it.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppInstallChecker get(Context context) {
        return new AppInstallChecker(context);
    }

    public boolean isInstalled() {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
