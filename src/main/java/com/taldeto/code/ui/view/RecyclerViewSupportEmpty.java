package com.taldeto.code.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

/**
 * List that shows an "empty" view in its place while its adapter has no items: after
 * {@link #setEmptyView}, every adapter change shows either the list or the empty view.
 */
public class RecyclerViewSupportEmpty extends SwipeRecyclerView {

    private View emptyView;
    private RecyclerView.Adapter<?> observedAdapter;

    /**
     * Only events that can change the item count are handled; moves and range updates keep the
     * count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewSupportEmpty(Context context) {
        super(context);
    }

    public RecyclerViewSupportEmpty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewSupportEmpty(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Stop observing the old adapter first, or its later changes would still toggle this
        // list's visibility. Unregistering an observer that is not registered throws
        // IllegalStateException, which is ignored here.
        if (observedAdapter != null) {
            try {
                observedAdapter.unregisterAdapterDataObserver(observer);
            } catch (IllegalStateException e) {
                // was not registered
            }
        }
        observedAdapter = adapter;
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Registering does not report the items already present, so the current state is applied
        // once here.
        checkIfEmpty();
    }

    /** The view shown instead of the list while it is empty (null: always show the list). */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    public View getEmptyView() {
        return emptyView;
    }

    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        // No adapter counts as empty.
        boolean empty = observedAdapter == null || observedAdapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        // The list hides itself while empty, so the list and the empty view are never shown
        // together.
        setVisibility(empty ? GONE : VISIBLE);
    }
}
