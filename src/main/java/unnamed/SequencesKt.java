package unnamed;

@ayy(a = 4, b = {1, 1, 9}, c = {1, 0, 2}, d = {"kotlin/sequences/SequencesKt__SequencesKt",
        "kotlin/sequences/SequencesKt___SequencesKt"}, h = 1)
public final class SequencesKt extends bkd {
    // The private constructor keeps the class from being instantiated elsewhere.
    private SequencesKt() {
    }
}
