package app.ads;

import android.content.Context;
import android.provider.Settings;

import app.ads.monitor.CustomInfoProvider;
import app.ads.monitor.DebugLogger;

/**
 * Process-wide state of the ad SDK monitor: the application context, its debug logger, the
 * provider of custom report fields and where the device id comes from.
 */
public final class SdkContext {
    public static Context appContext;
    public static DebugLogger debugLogger;
    public static CustomInfoProvider customInfoProvider;
    /**
     * This field is private and set only through setDeviceIdSource; while it is null, the Android
     * id is used.
     */
    private static DeviceIdSource deviceIdSource;

    private SdkContext() {
    }

    /** Gives the device id reports carry. */
    public interface DeviceIdSource {
        String getDeviceId();
    }

    public static void setDeviceIdSource(DeviceIdSource source) {
        deviceIdSource = source;
    }

    /** The set source, else one that reads the Android id of the app context ("0" when unknown). */
    public static DeviceIdSource getDeviceIdSource() {
        if (deviceIdSource != null) {
            return deviceIdSource;
        }
        // When no source is set, each call makes a new lambda. It reads appContext when it is
        // asked, so a context set later is still used.
        return () -> {
            Context context = appContext;
            if (context == null) {
                return "0";
            }
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A missing or empty Android id and a null context all give "0", so a report never
            // lacks an id.
            return id == null || id.isEmpty() ? "0" : id;
        };
    }
}
