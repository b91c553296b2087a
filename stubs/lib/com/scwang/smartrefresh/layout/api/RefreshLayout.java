package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for SmartRefreshLayout's RefreshLayout interface: the pull-to-refresh layout as its
 * refresh and load-more listeners see it (com.scwang.smartrefresh.layout.SmartRefreshLayout
 * implements it).
 */
public interface RefreshLayout {
}
