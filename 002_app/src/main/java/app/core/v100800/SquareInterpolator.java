/*
 * Easing curve that returns the square of its input, so 0.5 becomes 0.25.
 */
package app.core.v100800;

public final class SquareInterpolator implements EasingInterpolator {
    @Override
    public final float getInterpolation(float input) {
        return input * input;
    }
}
