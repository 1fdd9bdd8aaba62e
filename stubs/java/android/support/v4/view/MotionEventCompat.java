// Stand-in for the old Android support library (com.android.support, not on Maven Central), only the
// members the served SlidingUpPanel 3.4.0 AAR calls, delegating to the platform.
package android.support.v4.view;

import android.view.MotionEvent;

public final class MotionEventCompat {
    private MotionEventCompat() {
    }

    public static int getActionMasked(MotionEvent e) { return e.getActionMasked(); }
    public static int getActionIndex(MotionEvent e) { return e.getActionIndex(); }
    public static int findPointerIndex(MotionEvent e, int pointerId) { return e.findPointerIndex(pointerId); }
    public static int getPointerId(MotionEvent e, int index) { return e.getPointerId(index); }
    public static int getPointerCount(MotionEvent e) { return e.getPointerCount(); }
    public static float getX(MotionEvent e, int index) { return e.getX(index); }
    public static float getY(MotionEvent e, int index) { return e.getY(index); }
}
