package unnamed;

/**
 * The refresh layout under the name RefreshListener hands on.
 */
public interface RefreshHost extends RefreshLayout {
}
