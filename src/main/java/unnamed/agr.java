package unnamed;

/**
 * The refresh layout under the name aha hands on.
 */
public interface agr extends RefreshLayout {
}
