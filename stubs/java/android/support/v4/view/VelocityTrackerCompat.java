// Stand-in for the old Android support library (com.android.support, not on Maven Central), only the
// members the served SlidingUpPanel 3.4.0 AAR calls, delegating to the platform.
package android.support.v4.view;

import android.view.VelocityTracker;

public final class VelocityTrackerCompat {
    private VelocityTrackerCompat() {
    }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) { return tracker.getXVelocity(pointerId); }
    public static float getYVelocity(VelocityTracker tracker, int pointerId) { return tracker.getYVelocity(pointerId); }
}
