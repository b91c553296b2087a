package unnamed;

/**
 * The part of Kotlin's sequence functions that SequencesKt builds on.
 */
public class bkd {
}
