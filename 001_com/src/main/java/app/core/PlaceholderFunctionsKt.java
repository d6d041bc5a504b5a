/*
 * Offers static helpers that ignore every argument and return null, zero or nothing.
 */
package app.core;

import kotlin.SinceKotlin;

/**
 *  Placeholder functions that return null, zero or nothing.
 */
@SinceKotlin(version = "1.2")
public class PlaceholderFunctionsKt {
    /**
     * T is inferred by the caller, so these give null for any reference type; no argument is read.
     */
    public static <T> T nullWithCode(int code) { return null; } public static <T> T nullWithCodeTwoLongs(int x, long x1, long x2, Object x3) { return null; } public static <T> T nullWithCodeLong(int x, long x1, Object x2) { return null; } public static <T> T nullWithCodeTwoObjects(int x, Object x1, Object x2) { return null; } public static <T> T nullWithCodeFourObjects(int x, Object x1, Object x2, Object x3, Object x4) { return null; } public static <T> T nullWithObject(Object x) { return null; }
    /**
     * Each returns 0, whatever the code and arguments are.
     */
    public static int zeroWithCode(int code) { return 0; } public static int zeroWithCodeTwoLongs(int x, long x1, long x2, Object x3) { return 0; } public static int zeroWithCodeLong(int x, long x1, Object x2) { return 0; } public static int zeroWithCodeTwoObjects(int x, Object x1, Object x2) { return 0; } public static int zeroWithCodeFourObjects(int x, Object x1, Object x2, Object x3, Object x4) { return 0; } public static int zeroWithObject(Object x) { return 0; }
    public static void voidWithCode(int code) {} public static void voidWithObject(Object x) {}
}
