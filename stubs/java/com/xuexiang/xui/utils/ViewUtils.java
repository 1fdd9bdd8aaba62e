// Stand-in for XUI's utils.ViewUtils (com.xuexiang.xui; JitPack only): b(views) applies XUI's
// default typeface to the text views in the given view trees (setViewsFont).
package com.xuexiang.xui.utils;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xuexiang.xui.XUI;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void b(View... views) {
        Typeface typeface = XUI.a();
        if (typeface == null || views == null) {
            return;
        }
        for (View v : views) {
            apply(v, typeface);
        }
    }

    private static void apply(View v, Typeface typeface) {
        if (v instanceof TextView) {
            ((TextView) v).setTypeface(typeface);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                apply(g.getChildAt(i), typeface);
            }
        }
    }
}
