// Stand-in for XUI's adapter.recyclerview.GridDividerItemDecoration (com.xuexiang.xui; JitPack
// only): gaps of the given width and height between the cells of a grid.
package com.xuexiang.xui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int dividerWidth;
    private final int dividerHeight;

    public GridDividerItemDecoration(Context context, int spanCount, int dividerWidth, int dividerHeight) {
        this.spanCount = Math.max(1, spanCount);
        this.dividerWidth = dividerWidth;
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        outRect.left = column * dividerWidth / spanCount;
        outRect.right = dividerWidth - (column + 1) * dividerWidth / spanCount;
        outRect.top = position >= spanCount ? dividerHeight : 0;
    }
}
