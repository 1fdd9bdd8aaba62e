// Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (com.scwang.smartrefresh.layout; the
// 1.x line is not on Maven Central): what refresh/load-more listeners get.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /**
     * The library's interface has many more methods.
     */
    boolean autoRefresh();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
