package ads.config;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Size and placement settings the screens set just before they load a native ad: the ad width
 * and height (0 = fit), an offset, the context/activity/container it goes into, and its type,
 * index and scene.
 */
public final class AdConfig2 {
    /**
     * These fields are static and shared by every screen, so each load sees whatever the screen
     * that set them last left here.
     */
    public static int width;
    public static int height;
    public static int adWidth;
    public static int adHeight;
    public static int adOffset;
    public static Context context;
    public static Activity activity;
    public static ViewGroup container;
    public static int type;
    public static int adType;
    public static int index;
    public static int scene;

    private AdConfig2() {
    }
}
