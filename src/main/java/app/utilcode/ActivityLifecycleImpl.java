package app.utilcode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.LinkedList;

/** Tracks the started activities (most recent last) of the Application it is registered on. */
public final class ActivityLifecycleImpl implements Application.ActivityLifecycleCallbacks {
    public static final ActivityLifecycleImpl INSTANCE = new ActivityLifecycleImpl();

    public final LinkedList<Activity> activityList = new LinkedList<>();

    private ActivityLifecycleImpl() {
    }

    /** The process's android.app.ActivityThread, or null when it can't be reached. */
    @SuppressLint("PrivateApi")
    public Object getActivityThread() {
        try {
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method method = cls.getMethod("currentActivityThread");
            method.setAccessible(true);
            return method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public Activity getTopActivity() {
        return activityList.isEmpty() ? null : activityList.getLast();
    }

    private void moveToTop(Activity activity) {
        activityList.remove(activity);
        activityList.addLast(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        moveToTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        moveToTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityList.remove(activity);
    }
}
