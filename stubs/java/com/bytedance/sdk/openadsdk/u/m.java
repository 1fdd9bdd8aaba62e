// Stand-in for the Pangle (CSJ) open-ad SDK native-library loader
// com.bytedance.sdk.openadsdk.u.m (R8 name). There is no SDK native code here: loading a library
// always fails the way System.loadLibrary fails for a missing library.
package com.bytedance.sdk.openadsdk.u;

public final class m {
    private m() {
    }

    public static void w(String libraryName) {
        throw new UnsatisfiedLinkError("no native library " + libraryName + " in this build");
    }
}
