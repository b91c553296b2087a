package unnamed;

/**
 * The part of Kotlin's char functions that CharsKt builds on.
 */
public class bkn {
}
