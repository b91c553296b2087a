package unnamed;

/**
 * The refresh contract (OnRefreshListener) under another name.
 */
public interface OnRefreshCallback extends OnRefreshListener {
}
