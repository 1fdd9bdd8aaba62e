// Stand-in for the Pangle (CSJ) open-ad SDK plugin file helper
// com.bytedance.sdk.openadsdk.api.plugin.o (R8 name): the SDK's private directories. Here they are
// plain directories under the app's files dir.
package com.bytedance.sdk.openadsdk.api.plugin;

import android.content.Context;

import java.io.File;

public final class o_2 {
    private o_2() {
    }

    /** The SDK's own directory, or null when the context has no files dir. */
    public static File w(Context context) {
        File files = context.getFilesDir();
        return files == null ? null : new File(files, "tt_sdk");
    }

    /** A named directory (created when missing) in the SDK's directory; mode is ignored. */
    public static File w(Context context, String name, int mode) {
        File base = w(context);
        File dir = name.startsWith("/") ? new File(name) : new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
