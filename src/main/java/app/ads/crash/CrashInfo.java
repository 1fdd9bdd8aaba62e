package app.ads.crash;

import org.json.JSONObject;

/** One caught crash as the monitor recorded it (crash_time, stack, ...). */
public class CrashInfo {
    /**
     * The json is null when the object is made with the no-argument constructor.
     */
    public JSONObject json;

    public CrashInfo() {
    }

    public CrashInfo(JSONObject json) {
        this.json = json;
    }
}
