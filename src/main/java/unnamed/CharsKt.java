package unnamed;

@ayy(a = 4, b = {1, 1, 9}, c = {1, 0, 2}, d = {"kotlin/text/CharsKt__CharJVMKt", "kotlin/text/CharsKt__CharKt"}, h = 1)
public final class CharsKt extends bkn {
    // The private constructor keeps the class from being instantiated elsewhere.
    private CharsKt() {
    }
}
