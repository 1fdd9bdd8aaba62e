/*
 * A RecyclerView that checks after every downward scroll whether the last visible item has reached
 * the final rows, and if so calls its listener. Setters control how many rows count as near the
 * end and switch the check off. The listener is called on every scroll step while the condition
 * holds, so it must ignore calls while a load is already running.
 */
package com.taldeto.code.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that asks its {@link OnPreloadListener} for more items when a downward scroll comes
 * within {@link #setReachBottomRow reachBottomRow} rows of the end of the list.
 */
public class RecyclerPreloadView extends RecyclerView {

    /** Told when the list has been scrolled near its end. */
    public interface OnPreloadListener {
        void onRecyclerViewPreloadMore();
    }

    /**
     * By default, the check fires once the last row is visible.
     */
    private static final int DEFAULT_REACH_BOTTOM_ROW = 1;

    private int reachBottomRow = DEFAULT_REACH_BOTTOM_ROW;
    /**
     * Set this to false, for example when there are no more pages, to stop the listener from being
     * called.
     */
    private boolean enabledLoadMore = true;
    private OnPreloadListener preloadListener;

    public RecyclerPreloadView(@NonNull Context context) {
        super(context);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerPreloadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** How many rows before the end preloading starts; values below 1 mean 1. */
    public void setReachBottomRow(int reachBottomRow) {
        this.reachBottomRow = Math.max(1, reachBottomRow);
    }

    public int getReachBottomRow() {
        return reachBottomRow;
    }

    public void setEnabledLoadMore(boolean enabledLoadMore) {
        this.enabledLoadMore = enabledLoadMore;
    }

    public boolean isEnabledLoadMore() {
        return enabledLoadMore;
    }

    public void setOnRecyclerViewPreloadListener(OnPreloadListener listener) {
        this.preloadListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A zero or negative dy means an upward or purely sideways scroll, which never triggers
        // loading.
        if (preloadListener == null || !enabledLoadMore || dy <= 0) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        Adapter<?> adapter = getAdapter();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check too, while other
        // layout managers are skipped.
        if (adapter == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // In a grid, one row holds spanCount items, so the row threshold is converted into an item
        // count.
        int spanCount = layoutManager instanceof GridLayoutManager
                ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int itemCount = adapter.getItemCount();
        // With 40 items, 4 columns and reachBottomRow 1, the call fires once the last visible
        // position is 36 or more.
        if (lastVisible >= itemCount - reachBottomRow * spanCount) {
            preloadListener.onRecyclerViewPreloadMore();
        }
    }
}
