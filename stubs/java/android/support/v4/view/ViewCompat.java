// Stand-in for the old Android support library (com.android.support, not on Maven Central), only the
// members the served SlidingUpPanel 3.4.0 AAR calls, delegating to the platform.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static boolean canScrollHorizontally(View v, int direction) { return v.canScrollHorizontally(direction); }
    public static boolean canScrollVertically(View v, int direction) { return v.canScrollVertically(direction); }
    public static void postInvalidateOnAnimation(View v) { v.postInvalidateOnAnimation(); }
    public static void setTranslationY(View v, float y) { v.setTranslationY(y); }
}
