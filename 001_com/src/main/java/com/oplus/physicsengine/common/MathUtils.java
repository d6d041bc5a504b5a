package com.oplus.physicsengine.common;

/**
 * The engine's float helpers.
 */
public final class MathUtils {
    // Two floats closer than this are taken as equal (chosen here).
    private static final float EPSILON = 1e-6f;

    private MathUtils() {
    }

    public static float min(float a, float b) {
        return a < b ? a : b;
    }

    public static boolean floatEquals(float a, float b) {
        return a == b || Math.abs(a - b) < EPSILON;
    }

    public static float sqrt(float x) {
        return (float) Math.sqrt(x);
    }
}
