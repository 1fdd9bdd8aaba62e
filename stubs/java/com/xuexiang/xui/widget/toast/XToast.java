// Stand-in for XUI's widget.toast.XToast (com.xuexiang.xui; JitPack only): a plain Toast.
package com.xuexiang.xui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public final class XToast {
    private XToast() {
    }

    /** R8 name of XToast's (context, message, duration, withIcon) factory; call show() on it. */
    public static Toast b(Context context, CharSequence message, int duration, boolean withIcon) {
        // withIcon is ignored: a plain system Toast, without XToast's icon or styled view.
        return Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
