// Stand-in for XUI's widget.button.RippleView (com.xuexiang.xui; JitPack only): a clickable container with the platform ripple.
package com.xuexiang.xui.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

public class RippleView extends RelativeLayout {
    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        android.util.TypedValue out = new android.util.TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, out, true)) {
            setForeground(context.getDrawable(out.resourceId));
        }
    }
}
