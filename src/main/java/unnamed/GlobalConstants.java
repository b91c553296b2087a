package unnamed;

/**
 * Constants shared by the base screens, which implement it.
 */
public interface GlobalConstants {
}
