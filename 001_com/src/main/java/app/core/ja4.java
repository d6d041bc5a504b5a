package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks and equality test that compiled Kotlin code calls, under the short names its
 * callers use: g is areEqual, h and o are checkNotNullExpressionValue, p and q are
 * checkNotNullParameter, and L throws for a value that must not be null.
 */
public final class ja4 {
    private ja4() {
    }

    public static boolean g(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void h(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void o(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void p(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void q(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void L() {
        throw new NullPointerException();
    }
}
