// Stand-in for SmartRefreshLayout 1.x's listener.OnLoadMoreListener (R8 method name a kept).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void a(RefreshLayout refreshLayout);
}
