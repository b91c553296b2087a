package unnamed;

/**
 * The refresh contract with the layout seen as a RefreshHost.
 */
public interface RefreshListener extends OnRefreshListener {
    void onRefresh(RefreshHost layout);

    @Override
    default void onRefresh(RefreshLayout layout) {
        onRefresh((RefreshHost) layout);
    }
}
