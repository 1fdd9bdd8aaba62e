// Stand-in for XUI's XUI (com.xuexiang.xui; JitPack only): the app context and default typeface.
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

public final class XUI {
    private static Context context;
    private static Typeface defaultTypeface;

    private XUI() {
    }

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    /** The context given to init, else the Robolectric/ActivityThread application. */
    public static Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = (Context) app;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("XUI.init(application) first", e);
            }
        }
        return context;
    }

    /** Default typeface (R8 name a()); null keeps each view's own. */
    public static Typeface a() {
        return defaultTypeface;
    }
}
