package app.view;

import android.view.View;

/**
 * Applies the app's default (XUI) typeface to every text view inside the given view trees. The
 * list screens call it on their refresh layout once it is set up; the names are the same action.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * Every other method here only forwards to this one, so they all act the same whatever their
     * name says.
     */
    public static void setupViews(View... views) {
        com.xuexiang.xui.utils.ViewUtils.b(views);
    }

    public static void initViews(View... views) {
        setupViews(views);
    }

    public static void bindViews(View... views) {
        setupViews(views);
    }

    public static void setup(View... views) {
        setupViews(views);
    }

    public static void disableAll(View... views) {
        setupViews(views);
    }

    public static void hideAll(View... views) {
        setupViews(views);
    }

    public static void hideViews(View... views) {
        setupViews(views);
    }

    /**
     * Takes an array instead of varargs; otherwise the same as setupViews.
     */
    public static void attachViews(View[] views) {
        setupViews(views);
    }
}
