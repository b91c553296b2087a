package unnamed;

/**
 * The load-more contract (OnLoadMoreListener) under another name.
 */
public interface OnLoadMoreCallback extends OnLoadMoreListener {
}
