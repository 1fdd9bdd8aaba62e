// Stand-in for Umeng's com.umeng.commonsdk.debug.UMLogUtils: makeUrl gives the host as an http URL.
package com.umeng.commonsdk.debug;

public final class UMLogUtils {
    private UMLogUtils() {
    }

    public static String makeUrl(String host) {
        return host == null || host.startsWith("http") ? host : "https://" + host;
    }
}
