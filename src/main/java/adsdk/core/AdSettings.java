package adsdk.core;

import app.ad.AdPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide ad state: the platforms whose SDK init succeeded (read by the splash screen, which starts
 * each of them), the debug switch and whether ad permissions must be asked first.
 */
public final class AdSettings {
    public static final AdSettings INSTANCE = new AdSettings();

    public static boolean debug;
    public static boolean needsPermissions;
    /**
     * ArrayList does no locking of its own, so adds and reads from different threads need a shared
     * lock.
     */
    public static final List<AdPlatform> initializedTypes = new ArrayList<>();
    /** The same list as {@link #initializedTypes}, under the name the splash screen uses. */
    public static final List<AdPlatform> platforms = initializedTypes;

    private AdSettings() {
    }
}
