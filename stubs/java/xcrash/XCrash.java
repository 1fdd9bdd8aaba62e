// Stand-in for xCrash's xcrash.XCrash (iQIYI crash catcher; native code that can't load on the
// JVM). Plain: init keeps the settings and the tombstone folder, catches nothing and returns 0 (OK).
package xcrash;

import android.content.Context;

import java.io.File;

public final class XCrash {
    static File logDir;
    static InitParameters params;

    private XCrash() {
    }

    public static synchronized int init(Context context, InitParameters parameters) {
        params = parameters;
        logDir = new File(context.getFilesDir(), "tombstones");
        return 0;
    }

    /** Crash-capture settings; every setter returns this. */
    public static class InitParameters {
        String appVersion;

        public InitParameters setAppVersion(String appVersion) { this.appVersion = appVersion; return this; }
        /**
         * Every setter below except setAppVersion ignores its argument and stores nothing. In
         * xCrash itself these settings are kept and shape crash capture, log counts and callbacks.
         */
        public InitParameters setJavaRethrow(boolean rethrow) { return this; }
        public InitParameters setJavaLogCountMax(int max) { return this; }
        public InitParameters setJavaDumpAllThreadsWhiteList(String[] whiteList) { return this; }
        public InitParameters setJavaDumpAllThreadsCountMax(int max) { return this; }
        public InitParameters setJavaCallback(ICrashCallback callback) { return this; }
        public InitParameters setNativeRethrow(boolean rethrow) { return this; }
        public InitParameters setNativeLogCountMax(int max) { return this; }
        public InitParameters setNativeDumpAllThreadsWhiteList(String[] whiteList) { return this; }
        public InitParameters setNativeDumpAllThreadsCountMax(int max) { return this; }
        public InitParameters setNativeCallback(ICrashCallback callback) { return this; }
        public InitParameters setAnrRethrow(boolean rethrow) { return this; }
        public InitParameters setAnrLogCountMax(int max) { return this; }
        public InitParameters setAnrCallback(ICrashCallback callback) { return this; }
        public InitParameters setAnrFastCallback(ICrashCallback callback) { return this; }
        public InitParameters setPlaceholderCountMax(int max) { return this; }
        public InitParameters setPlaceholderSizeKb(int sizeKb) { return this; }
        public InitParameters setLogFileMaintainDelayMs(int delayMs) { return this; }
    }
}
