// Stand-in for the Tencent GDT (YLH) ad SDK plugin manager internals
// com.qq.e.comm.managers.plugin.h (R8 name): plugin directory, version file, copying and checking of
// the plugin file. No plugin exists here; the file operations are plain and the check fails.
package com.qq.e.comm.managers.plugin;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class h_2 {
    /** Name of the plugin directory under the app's dir. */
    public static String a = "e_qq_com_plugin";

    private h_2() {
    }

    /** Makes the plugin directory. */
    public static void c(Context context) {
        File dir = context.getDir(a, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /** Writes the version text to the meta file. */
    public static void e(String version, File metaFile) throws IOException {
        try (OutputStream out = new FileOutputStream(metaFile)) {
            out.write(version.getBytes("UTF-8"));
        }
    }

    /** Copies the stream to the file; true when all was written. */
    public static boolean a(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    /** Checks the plugin file's signature; there is no valid plugin here. */
    public static boolean f(File file, Context context) {
        return false;
    }
}
