package app.core.v100800;

public final class FloatUtils {
    /**
     * Zero within float rounding.
     */
    public static boolean isZero(float value) {
        return Math.abs(value) < 1.0E-5f;
    }
}
