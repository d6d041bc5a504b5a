/*
 * Half-cosine easing, (1 − cos πf) / 2, so 0→0, 0.5→0.5, 1→1.
 */
package app.core.v100800;

public final class CosineInterpolator implements EasingInterpolator {
    @Override
    public final float getInterpolation(float f) {
        return (((float) Math.cos(f * 3.141592653589793d)) - 1.0f) * (-0.5f);
    }
}
