// Stand-in for XUI's widget.statelayout.StatefulLayout (com.xuexiang.xui; JitPack only): a frame
// whose children are the content; loading, empty and error states are views built in code that
// cover it. R8 names kept as callers use them: b() = showContent, d() = showEmpty,
// e(retry) = showError with a retry click, g() = showLoading.
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class StatefulLayout extends FrameLayout {
    private LinearLayout stateView;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
        setContentVisibility(VISIBLE);
    }

    public void showLoading() {
        showLoading("Loading...");
    }

    public void showLoading(String message) {
        LinearLayout v = state(message);
        v.addView(new ProgressBar(getContext()), 0);
    }

    public void showEmpty() {
        showEmpty("No data");
    }

    public void showEmpty(String message) {
        state(message);
    }

    public void showError(View.OnClickListener retry) {
        showError("Load failed, tap to retry", retry);
    }

    public void showError(String message, View.OnClickListener retry) {
        LinearLayout v = state(message);
        v.setOnClickListener(retry);
    }


    public void b() { showContent(); }
    public void d() { showEmpty(); }
    public void e(View.OnClickListener retry) { showError(retry); }
    public void g() { showLoading(); }

    private LinearLayout state(String message) {
        showContent();
        setContentVisibility(GONE);
        LinearLayout v = new LinearLayout(getContext());
        v.setOrientation(LinearLayout.VERTICAL);
        v.setGravity(Gravity.CENTER);
        TextView text = new TextView(getContext());
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        v.addView(text);
        stateView = v;
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return v;
    }

    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView) {
                child.setVisibility(visibility);
            }
        }
    }
}
