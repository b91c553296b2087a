/*
 * Kotlin multifile facade that exposes the sequence helpers it inherits and blocks instantiation
 * through a private constructor.
 */
package unnamed;

import kotlin.Metadata;

@Metadata(k = 4, mv = {1, 1, 9}, bv = {1, 0, 2}, d1 = {"kotlin/sequences/SequencesKt__SequencesKt",
        "kotlin/sequences/SequencesKt___SequencesKt"}, xi = 1)
public final class SequencesKt extends SequencesKt___SequencesKt {
    private SequencesKt() {
    }
}
