package unnamed;

/**
 * The refresh contract (OnRefreshListener) under another name.
 */
public interface RefreshCallback extends OnRefreshListener {
}
