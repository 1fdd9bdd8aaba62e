package app.together.core;

/** Whether the ad layer writes its debug log lines. */
public final class DebugConfig {
    /**
     * Defaults to false, so nothing is logged until it is set.
     */
    public static boolean logEnabled;

    private DebugConfig() {
    }
}
