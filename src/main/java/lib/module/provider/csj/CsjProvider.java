package lib.module.provider.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.Map;

/**
 * Pangle (CSJ) settings: app id and name, debug and theme switches, the privacy controller, and
 * idMap from the app's ad slots to Pangle code ids. The SDK itself is started by the splash screen.
 */
public final class CsjProvider {
    public static boolean debug;
    public static int themeStatus;
    public static TTCustomController customController;
    public static Map<String, String> idMap;
    public static String appId;
    public static String appName;

    private CsjProvider() {
    }

    /**
     * context and type are not used; idMap, debug, themeStatus and customController are assigned
     * elsewhere.
     */
    public static void init(Context context, String type, String appId, String appName) {
        CsjProvider.appId = appId;
        CsjProvider.appName = appName;
    }
}
