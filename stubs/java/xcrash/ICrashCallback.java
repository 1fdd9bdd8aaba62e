// Stand-in for xCrash's xcrash.ICrashCallback (iQIYI crash catcher; its native part can't load on
// the JVM).
package xcrash;

public interface ICrashCallback {
    void onCrash(String logPath, String emergency) throws Exception;
}
