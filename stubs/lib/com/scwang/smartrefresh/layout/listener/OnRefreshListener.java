package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshListener: called when the user pulls the refresh
 * layout down far enough, or the layout refreshes itself.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout layout);
}
