package unnamed;

/**
 * Called when the user pulls the refresh layout down far enough, or the layout refreshes itself.
 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout layout);
}
