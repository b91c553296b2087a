package unnamed;

/**
 * The part of Kotlin's sequence functions that SequencesKt builds on: kotlin-stdlib's last part
 * class of kotlin.sequences.SequencesKt, under its real name here because the real one is
 * package-private in kotlin.sequences and a class outside that package can't extend it.
 */
public class SequencesKt___SequencesKt {
}
