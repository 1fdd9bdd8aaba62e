package app.pay.stat.record;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** Pending payment statistics: key to value, stored as a JSON object. */
public class StatRecord {
    public final Map<String, String> entries = new LinkedHashMap<>();

    public StatRecord() {
    }

    /** Reads a record stored by toJsonString; throws JSONException for other text. */
    public StatRecord(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers and booleans into their text, so every value read back is a
            // String.
            entries.put(key, object.optString(key));
        }
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                // A JSONException ends the loop; the entries put before it are still written.
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException ignored) {
        }
        return object.toString();
    }
}
