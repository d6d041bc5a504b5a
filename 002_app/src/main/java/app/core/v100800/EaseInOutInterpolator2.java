/*
 * Quartic ease-in-out curve that is symmetric around the midpoint.
 */
package app.core.v100800;

public final class EaseInOutInterpolator2 implements EasingInterpolator {
    @Override
    public final float getInterpolation(final float input) {
        // Doubling the input splits the range at 1: 0.25 gives 0.5 times 0.5 to the fourth, which
        // is 0.03125, while 0.75 gives 0.96875, and 0.5 and 1 land on 0.5 and 1.
        float scaled = input * 2.0F;
        float value;
        float factor;
        if (scaled < 1.0F) {
            value = (float) Math.pow(scaled, 4.0D);
            factor = 0.5F;
        } else {
            value = (float) Math.pow(scaled - 2.0F, 4.0D) - 2.0F;
            factor = -0.5F;
        }
        return value * factor;
    }
}
