// Stand-in for XUI's widget.textview.badge.BadgeView (com.xuexiang.xui; JitPack only): a small red
// number shown next to a target view (a(target) = bindTarget, e(n) = setBadgeNumber).
package com.xuexiang.xui.widget.textview.badge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

public class BadgeView extends AppCompatTextView {
    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(100);
        setBackground(bg);
        setVisibility(GONE);
    }

    /** Puts the badge beside target in target's parent. */
    public BadgeView a(View target) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            parent.addView(this, parent.indexOfChild(target) + 1,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    /** Shows the number (hidden at 0, "99+" past 99). */
    public BadgeView e(int number) {
        setText(number > 99 ? "99+" : String.valueOf(number));
        setVisibility(number == 0 ? GONE : VISIBLE);
        return this;
    }
}
