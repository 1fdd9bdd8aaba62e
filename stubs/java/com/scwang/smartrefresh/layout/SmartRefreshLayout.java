// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; the 1.x line is not on
// Maven Central): its content goes into an AndroidX SwipeRefreshLayout for pull-to-refresh, and a
// RecyclerView in it scrolled to the end asks for more. R8 names kept as callers use them:
// field m1 = refresh listener, f() = autoRefresh, g() = finishLoadMore,
// h() = finishLoadMoreWithNoMoreData, i() = finishRefresh, p() = resetNoMoreData,
// r(b) = setEnableLoadMore, t(l) = setOnLoadMoreListener.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    public OnRefreshListener m1;
    private boolean pendingRefresh;
    private OnLoadMoreListener loadMoreListener;
    private final SwipeRefreshLayout swipe;
    private boolean enableLoadMore = true;
    private boolean loadingMore;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipe = new SwipeRefreshLayout(context);
        swipe.setOnRefreshListener(() -> {
            if (m1 != null) {
                m1.a(this);
            } else {
                swipe.setRefreshing(false);
            }
        });
        super.addView(swipe, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Children (from XML or code) become the refreshable content. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == swipe) {
            super.addView(child, index, params);
            return;
        }
        swipe.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        watch(child);
    }

    /**
     * Load more fires only for RecyclerViews found among the child's views when the child is
     * added, on a downward scroll that reaches the end, with no footer shown; SmartRefreshLayout
     * also loads more when its content is pulled up past its footer.
     */
    private void watch(View v) {
        if (v instanceof RecyclerView) {
            ((RecyclerView) v).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                watch(g.getChildAt(i));
            }
        }
    }

    private void loadMore() {
        if (enableLoadMore && !noMoreData && !loadingMore && !swipe.isRefreshing() && loadMoreListener != null) {
            loadingMore = true;
            loadMoreListener.a(this);
        }
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        m1 = listener;
        // an autoRefresh asked for before the listener was set runs once it is set (posted): the library's runs
        // only after its animation, by when callers have set the listener
        if (pendingRefresh && listener != null) {
            pendingRefresh = false;
            post(this::autoRefresh);
        }
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    /**
     * Each call shows the spinner and, when a listener is set, calls it, even while a refresh is
     * already running, and it always returns true; SmartRefreshLayout starts a refresh only from
     * its idle state and returns false otherwise.
     */
    @Override
    public boolean autoRefresh() {
        swipe.setRefreshing(true);
        if (m1 != null) {
            m1.a(this);
        } else {
            pendingRefresh = true;
        }
        return true;
    }

    /**
     * Hides the spinner at once, while SmartRefreshLayout closes its header with an animation.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        swipe.setRefreshing(false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loadingMore = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loadingMore = false;
        noMoreData = true;
        return this;
    }

    public SmartRefreshLayout finishLoadMoreWithNoData() {
        return finishLoadMoreWithNoMoreData();
    }

    @Override
    public SmartRefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public boolean isRefreshing() {
        return swipe.isRefreshing();
    }

    public boolean f() { return autoRefresh(); }
    public SmartRefreshLayout g() { return finishLoadMore(); }
    public SmartRefreshLayout h() { return finishLoadMoreWithNoMoreData(); }
    public SmartRefreshLayout i() { return finishRefresh(); }
    public SmartRefreshLayout p() { return resetNoMoreData(); }
    public SmartRefreshLayout r(boolean enabled) { return setEnableLoadMore(enabled); }
    public SmartRefreshLayout t(OnLoadMoreListener listener) { return setOnLoadMoreListener(listener); }
}
