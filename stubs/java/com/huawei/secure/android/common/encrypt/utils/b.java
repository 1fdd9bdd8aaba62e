// Stand-in for a Huawei SecureX (com.huawei.secure.android.common; HMS repository) internal logger
// (R8 name): writes to the Android log.
package com.huawei.secure.android.common.encrypt.utils;

import android.util.Log;

public final class b {
    private b() {
    }

    public static void b(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
