package app.ads.crash;

import org.json.JSONObject;

/** The body of a crash report about to be sent. */
public class CrashRecord {
    /**
     * The body is null when the object is made with the no-argument constructor.
     */
    public JSONObject body;

    public CrashRecord() {
    }

    public CrashRecord(JSONObject body) {
        this.body = body;
    }
}
