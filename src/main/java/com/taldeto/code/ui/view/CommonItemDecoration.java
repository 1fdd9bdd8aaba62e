package com.taldeto.code.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even spacing for a grid or a list (all values in pixels): horizontalSpacing between neighbouring
 * columns, verticalSpacing between rows, and left/top/right/bottom around the whole block of items.
 * In a grid every column keeps the same width (the spacing is shared out between the cells).
 */
public class CommonItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public CommonItemDecoration(int horizontalSpacing, int verticalSpacing, int left, int top, int right, int bottom) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view without an adapter position (for example one being removed) gets no offsets from
        // this decoration.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            int spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int column = lookup.getSpanIndex(position, spanCount);
            int span = lookup.getSpanSize(position);
            int row = lookup.getSpanGroupIndex(position, spanCount);
            int lastRow = lookup.getSpanGroupIndex(count - 1, spanCount);
            // The last column the item covers, for items that span several columns.
            int endIndex = column + span - 1;
            if (grid.getOrientation() == RecyclerView.VERTICAL) {
                // In a vertical grid, only the first row gets the top edge and only the last row
                // gets the bottom edge. Every other row gets verticalSpacing above it.
                outRect.set(cellStart(column, spanCount, left, right, horizontalSpacing),
                        row == 0 ? top : verticalSpacing,
                        cellEnd(endIndex, spanCount, left, right, horizontalSpacing),
                        row == lastRow ? bottom : 0);
            } else {
                // In a horizontal grid the spans run down the screen and the groups across it.
                outRect.set(row == 0 ? left : horizontalSpacing,
                        cellStart(column, spanCount, top, bottom, verticalSpacing),
                        row == lastRow ? right : 0,
                        cellEnd(endIndex, spanCount, top, bottom, verticalSpacing));
            }
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == RecyclerView.HORIZONTAL) {
            // Linear lists: the first item gets the leading edge, the last gets the trailing edge,
            // and each other item gets the spacing before it.
            outRect.set(position == 0 ? left : horizontalSpacing, top, position == count - 1 ? right : 0, bottom);
        } else {
            outRect.set(left, position == 0 ? top : verticalSpacing, right, position == count - 1 ? bottom : 0);
        }
    }

    /**
     * Inset before the cell at index of spanCount equal cells, with the edges start/end and the
     * spacing between cells: every cell gets the same share of (start + end + gaps).
     */
    private static int cellStart(int index, int spanCount, int start, int end, int spacing) {
        // Worked example: 3 columns, start = end = 16, spacing 8. share = (32 + 16) / 3 = 16, and
        // cellStart gives 16, 8, 0. cellEnd gives 0, 8, 16. Each cell loses 16 px, and
        // neighbouring gaps add up to 8.
        float share = (start + end + (spanCount - 1) * spacing) / (float) spanCount;
        return Math.round(start + index * (spacing - share));
    }

    /** Inset after the cell whose last span is index (see {@link #cellStart}). */
    private static int cellEnd(int index, int spanCount, int start, int end, int spacing) {
        // The cell in the last column takes the outer end edge.
        if (index >= spanCount - 1) {
            return end;
        }
        // The end of one cell and the start of the next always add up to spacing.
        return spacing - cellStart(index + 1, spanCount, start, end, spacing);
    }
}
