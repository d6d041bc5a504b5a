/*
 * Cubic ease-in curve: returns the input cubed, so 0.5 becomes 0.125, while 0 and 1 map to
 * themselves.
 */
package app.core.v100800;

public final class EaseInCubicInterpolator implements EasingInterpolator {

    @Override
    public final float getInterpolation(final float input) {
        return (float) Math.pow(input, 3.0D);
    }

}
