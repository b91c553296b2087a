package unnamed;

/**
 * The load-more contract with the layout seen as a RefreshEvent.
 */
public interface LoadMoreCallback extends OnLoadMoreListener {
    void onLoadMore(RefreshEvent event);

    @Override
    default void onLoadMore(RefreshLayout layout) {
        onLoadMore((RefreshEvent) layout);
    }
}
