package app.json.core.config;

import java.time.ZoneId;

/** Settings for turning parsed JSON values into Java objects. */
public class ReaderConfig {
    /**
     * Read once when the config is built; later changes to the default zone don't reach it.
     */
    public ZoneId zoneId = ZoneId.systemDefault();
    public String dateFormat;
    public boolean supportSmartMatch = true;

    public ReaderConfig() {
    }

    public ReaderConfig(String dateFormat) {
        this.dateFormat = dateFormat;
    }
}
