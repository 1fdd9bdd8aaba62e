// Stand-in for XUI's widget.tabbar.TabControlView (com.xuexiang.xui; JitPack only): a row of equal text tabs, one selected.
package com.xuexiang.xui.widget.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabControlView extends LinearLayout {

    /** Told the title and value of a newly selected tab. */
    public interface OnTabSelectionChangedListener {
        void newSelection(String title, String value);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#2196F3");

    private String[] items = new String[0];
    private String[] values = new String[0];
    private int selection = 0;
    private OnTabSelectionChangedListener listener;

    public TabControlView(Context context) {
        this(context, null);
    }

    public TabControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /** Replaces the tabs: titles {@code items}, each with the value at the same index of {@code values}. */
    public TabControlView setItems(String[] items, String[] values) {
        if (items == null || values == null || items.length != values.length) {
            throw new IllegalArgumentException("Items and values must have the same length");
        }
        this.items = items.clone();
        this.values = values.clone();
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(items[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(v -> {
                if (position != selection) {
                    setSelection(position);
                    if (listener != null) {
                        listener.newSelection(this.items[position], this.values[position]);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setSelection(Math.min(selection, Math.max(0, items.length - 1)));
        return this;
    }

    /** Selects the tab at {@code index} without telling the listener. */
    public TabControlView setSelection(int index) {
        selection = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == index;
            tab.setTextColor(selected ? Color.WHITE : SELECTED_COLOR);
            GradientDrawable background = new GradientDrawable();
            background.setColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
            background.setStroke((int) getResources().getDisplayMetrics().density, SELECTED_COLOR);
            tab.setBackground(background);
        }
        return this;
    }

    /** Selects the tab whose value is {@code value}, if any, without telling the listener. */
    public TabControlView setSelection(String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return setSelection(i);
            }
        }
        return this;
    }

    public int getSelection() {
        return selection;
    }

    public TabControlView setOnTabSelectionChangedListener(OnTabSelectionChangedListener listener) {
        this.listener = listener;
        return this;
    }
}
