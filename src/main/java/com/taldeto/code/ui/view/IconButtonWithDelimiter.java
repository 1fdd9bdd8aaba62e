/*
 * Builds a vertical layout with a horizontal row (icon, then a label that takes the remaining
 * width) and a thin line under it. The attributes are read only after the child views exist,
 * because they are applied through the public setters. The icon starts out GONE and is shown only
 * once a drawable is set.
 */
package com.taldeto.code.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A full-width list button: an optional icon and a label in one row, with a thin delimiter line
 * under it (hidden for the last button of a group with {@link #setDelimiterVisible}). Icon and label
 * come from the layout's android:src and android:text, or from the setters.
 */
public class IconButtonWithDelimiter extends LinearLayout {

    /**
     * getDrawable(0) and getText(1) below depend on this order: src first, text second.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private final ImageView iconView;
    private final TextView textView;
    private final View delimiter;

    public IconButtonWithDelimiter(Context context) {
        this(context, null);
    }

    public IconButtonWithDelimiter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconButtonWithDelimiter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setClickable(true);
        setFocusable(true);
        TypedValue ripple = new TypedValue();
        // The theme's selectable background gives touch feedback. If the theme does not resolve
        // the attribute, no background is set.
        if (context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, ripple, true)) {
            setBackgroundResource(ripple.resourceId);
        }

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The same 16dp is used for the row's side padding, the gap after the icon and the line's
        // start margin. This makes the delimiter begin where the row's content begins.
        int pad = dp(16);
        row.setPadding(pad, dp(14), pad, dp(14));

        iconView = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.setMarginEnd(pad);
        iconView.setLayoutParams(iconParams);
        iconView.setVisibility(GONE);
        row.addView(iconView);

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A width of 0 with weight 1 lets the label fill whatever space the icon leaves.
        row.addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        delimiter = new View(context);
        // 0x1F alpha on black is about 12% opacity (31 of 255).
        delimiter.setBackgroundColor(Color.parseColor("#1F000000"));
        // dp(0.5) rounds to 0 at density 0.75 (0.375 + 0.5 truncates to 0), so max keeps the line
        // at least 1 px high.
        LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        lineParams.setMarginStart(pad);
        addView(delimiter, lineParams);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            Drawable icon = a.getDrawable(0);
            CharSequence text = a.getText(1);
            a.recycle();
            // setIcon(null) keeps the icon hidden when no android:src is given. A missing
            // android:text leaves the label empty.
            setIcon(icon);
            if (text != null) {
                setText(text);
            }
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 16dp at density 2.625 is 42.0, plus 0.5 gives 42.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
        // GONE rather than INVISIBLE, so the icon's width and margin take no space and the label
        // starts at the padding.
        iconView.setVisibility(icon == null ? GONE : VISIBLE);
    }

    public void setDelimiterVisible(boolean visible) {
        // GONE also removes the line's height.
        delimiter.setVisibility(visible ? VISIBLE : GONE);
    }
}
