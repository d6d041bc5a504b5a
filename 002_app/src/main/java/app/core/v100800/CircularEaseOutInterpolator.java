/*
 * Circular ease-out curve sqrt(1-(f-1)^2): 0 maps to 0, 0.5 to about 0.866, and 1 to 1.
 */
package app.core.v100800;

public final class CircularEaseOutInterpolator implements EasingInterpolator {
    @Override
    public final float getInterpolation(float f) {
        float f2 = f - 1.0f;
        return (float) Math.sqrt(1.0f - (f2 * f2));
    }
}
