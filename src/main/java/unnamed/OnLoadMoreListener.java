package unnamed;

/**
 * Called when the user pulls the refresh layout up past the end of its content.
 */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout layout);
}
