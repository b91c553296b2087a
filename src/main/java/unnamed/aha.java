package unnamed;

/**
 * The load-more contract with the layout seen as an agr.
 */
public interface aha extends OnLoadMoreListener {
    void a(agr layout);

    @Override
    default void onLoadMore(RefreshLayout layout) {
        a((agr) layout);
    }
}
