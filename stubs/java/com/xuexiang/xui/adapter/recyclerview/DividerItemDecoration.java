// Stand-in for XUI's adapter.recyclerview.DividerItemDecoration (com.xuexiang.xui; JitPack only):
// AndroidX's list divider (orientation 1 = vertical list).
package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {
    /** Divider height in px; 0 keeps the drawable's own height. */
    public int b;

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (b > 0) {
            outRect.set(0, 0, 0, b);
        }
    }
}
