package unnamed;

/**
 * The same thing as cas (Schedulers.e() is cas.e()).
 */
public class Schedulers extends cas {
}
