package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's OnLoadMoreListener: called when the user pulls the refresh
 * layout up past the end of its content.
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout layout);
}
