// Stand-in for the Tencent GDT (YLH) ad SDK logger com.qq.e.comm.util.GDTLogger: writes to the Android log.
package com.qq.e.comm.util;

import android.util.Log;

public final class GDTLogger {
    private GDTLogger() {
    }

    public static void e(String message) {
        Log.e("gdt_ad_mob", String.valueOf(message));
    }

    public static void e(String message, Throwable t) {
        Log.e("gdt_ad_mob", String.valueOf(message), t);
    }
}
