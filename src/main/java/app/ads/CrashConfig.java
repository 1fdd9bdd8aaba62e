package app.ads;

/** The crash-report settings of the ad SDK monitor: the app id reports are filed under. */
public class CrashConfig {
    public String id;

    public CrashConfig() {
    }

    public CrashConfig(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // A missing id prints as an empty string, never as "null".
        return id == null ? "" : id;
    }
}
