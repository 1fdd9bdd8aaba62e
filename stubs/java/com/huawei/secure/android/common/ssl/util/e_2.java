// Stand-in for a Huawei SecureX (com.huawei.secure.android.common; HMS repository) internal logger
// (R8 name): writes to the Android log.
package com.huawei.secure.android.common.ssl.util;

import android.util.Log;

public final class e_2 {
    private e_2() {
    }

    public static void a(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
