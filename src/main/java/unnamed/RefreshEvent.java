package unnamed;

/**
 * The refresh layout under the name LoadMoreCallback hands on.
 */
public interface RefreshEvent extends RefreshLayout {
}
