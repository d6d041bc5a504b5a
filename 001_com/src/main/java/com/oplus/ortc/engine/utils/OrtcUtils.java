package com.oplus.ortc.engine.utils;

public class OrtcUtils {
    /** Throws AssertionError when the condition is false. */
    public static void assertIsTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }
}
