/*
 * Eases animation progress in and out: 0 maps to 0, 0.5 to 0.5 and 1 to 1. The curve dips below 0
 * near the start (0.25 gives about -0.1) and overshoots 1 near the end.
 */
package app.core.v100800;

public final class EaseInOutBackInterpolator implements EasingInterpolator {
    private static final float C2 = 2.5949094f;

    @Override
    public float getInterpolation(float f) {
        f *= 2.0f;
        if (f < 1.0f) {
            return ((3.5949094f * f) - C2) * (f * f) * 0.5f;
        }
        f -= 2.0f;
        return (((3.5949094f * f) + C2) * (f * f) + 2.0f) * 0.5f;
    }

    public EaseInOutBackInterpolator() {
    }
}
