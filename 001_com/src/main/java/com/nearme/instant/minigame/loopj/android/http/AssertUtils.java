/*
 * Throws an AssertionError carrying the given message whenever a checked condition is false.
 */
package com.nearme.instant.minigame.loopj.android.http;

class AssertUtils {
    private AssertUtils() {
    }

    public static void asserts(boolean condition, String message) {
        if (!condition) {
            throw new AssertionError(message);
        }
    }
}
