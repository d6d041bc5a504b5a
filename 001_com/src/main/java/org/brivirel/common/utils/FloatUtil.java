package org.brivirel.common.utils;

public class FloatUtil {
    private static final float EPSILON = 1.0E-5f;

    private FloatUtil() {
    }

    /**
     * Equal within float rounding (the margin of app.core.v100800.FloatUtils.isZero); two NaNs are
     * equal.
     */
    public static boolean floatsEqual(float f1, float f2) {
        if (Float.isNaN(f1) || Float.isNaN(f2)) {
            return Float.isNaN(f1) && Float.isNaN(f2);
        }
        return Math.abs(f2 - f1) < EPSILON;
    }
}
