package lib.module.gomore;

import android.content.Context;

import java.util.Map;

/** GroMore (Pangle mediation) settings: app id, name and channel, and idMap of ad slots to ids. */
public final class GomoreProvider {
    public static Map<String, String> idMap;
    public static String appId;
    public static String appName;
    public static String channel;

    private GomoreProvider() {
    }

    /**
     * context and type are not used, and idMap is not set here; it must be assigned on its own.
     */
    public static void init(Context context, String type, String appId, String appName, String channel) {
        GomoreProvider.appId = appId;
        GomoreProvider.appName = appName;
        GomoreProvider.channel = channel;
    }
}
