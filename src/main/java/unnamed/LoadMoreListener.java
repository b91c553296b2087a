package unnamed;

/**
 * The load-more contract (OnLoadMoreListener) under another name.
 */
public interface LoadMoreListener extends OnLoadMoreListener {
}
