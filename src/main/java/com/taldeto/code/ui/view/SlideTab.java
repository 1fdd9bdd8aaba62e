/*
 * Builds the tabs as equal-weight TextViews in code and keeps the selected index in one field.
 * That index is kept across setTitles calls, pulled back into range each time, and repainted by
 * setSelected. Each tab's click handler holds its own index and ignores clicks on the tab already
 * selected.
 */
package com.taldeto.code.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equal tabs with one selected (highlighted). A click on another tab selects it and tells
 * the {@link OnTabClickListener} its position. Tabs default to the QR eye targets (all, top-left,
 * top-right, bottom-left); {@link #setTitles} replaces them.
 */
public class SlideTab extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private static final int SELECTED_COLOR = Color.parseColor("#2196F3");
    private int selected = 0;
    private OnTabClickListener listener;

    public SlideTab(Context context) {
        this(context, null);
    }

    public SlideTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setTitles(context.getResources().getStringArray(com.fjg.android.scan.R.array.ext_slide_tab_eyes));
    }

    public void setTitles(String... titles) {
        // The old tabs are dropped along with their click handlers before the new ones are added.
        removeAllViews();
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            tab.setOnClickListener(v -> {
                // A click on the tab that is already selected changes nothing and is not reported.
                if (position != selected) {
                    setSelected(position);
                    if (listener != null) {
                        listener.onTabClick(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // The earlier selection is kept while it is in range. For example, selected 3 with two new
        // titles becomes 1, and with no titles it becomes 0 with nothing to paint.
        setSelected(Math.min(selected, Math.max(0, titles.length - 1)));
    }

    /** Highlights the tab at position without telling the listener. */
    public void setSelected(int position) {
        // The position is stored without a range check; a position with no tab leaves every tab
        // unhighlighted.
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is a TextView added by setTitles.
            TextView tab = (TextView) getChildAt(i);
            boolean on = i == position;
            // Each tab gets its own new drawable on every call, so no two tabs share one
            // background.
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(on ? SELECTED_COLOR : Color.TRANSPARENT);
            bg.setCornerRadius(4 * getResources().getDisplayMetrics().density);
            tab.setBackground(bg);
            tab.setTextColor(on ? Color.WHITE : Color.DKGRAY);
        }
    }

    public int getSelected() {
        return selected;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }
}
