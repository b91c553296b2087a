package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kotlin's null checks (kotlin.jvm.internal.Intrinsics), handed on to kotlin-stdlib.
 */
public class bhd {

    /** Throws when a Java call Kotlin relies on gave null. */
    public static void b(Object value, String expression) {
        Intrinsics.checkExpressionValueIsNotNull(value, expression);
    }
}
