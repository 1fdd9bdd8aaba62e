package app.ads.monitor;

import java.util.Collections;
import java.util.Map;

/**
 * Gives the monitor the app's common report parameters and its custom header fields; the custom
 * fields are read once from the source and kept in customData.
 */
public class CustomInfoProvider {
    public final ParamsSource paramsSource;
    public Map<String, Object> customData;

    public CustomInfoProvider(ParamsSource paramsSource) {
        this.paramsSource = paramsSource;
    }

    /** Where the parameters come from. */
    public interface ParamsSource {
        Map<String, Object> getCommonParams();

        Map<String, Object> getCustomData();
    }

    public Map<String, Object> getCommonParams() {
        Map<String, Object> params = paramsSource == null ? null : paramsSource.getCommonParams();
        // A null source or a null answer both give an empty map, so callers can iterate the result
        // without checking for null.
        return params == null ? Collections.<String, Object>emptyMap() : params;
    }
}
