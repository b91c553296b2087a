/*
 * Kotlin multifile facade that exposes the character helpers it inherits and blocks instantiation
 * through a private constructor.
 */
package unnamed;

import kotlin.Metadata;

@Metadata(k = 4, mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = {"kotlin/text/CharsKt__CharJVMKt", "kotlin/text/CharsKt__CharKt"}, xi = 1)
public final class CharsKt extends CharsKt__CharKt {
    private CharsKt() {
    }
}
