package unnamed;

/**
 * The part of Kotlin's char functions that CharsKt builds on: kotlin-stdlib's last part class of
 * kotlin.text.CharsKt, under its real name here because the real one is package-private in
 * kotlin.text and a class outside that package can't extend it.
 */
public class CharsKt__CharKt {
}
