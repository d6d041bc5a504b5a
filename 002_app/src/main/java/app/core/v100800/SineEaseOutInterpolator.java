/*
 * Eases out with sin(f times pi/2): 0 maps to 0, 0.5 to about 0.707, and 1 to 1.
 */
package app.core.v100800;

public final class SineEaseOutInterpolator implements EasingInterpolator {
    @Override
    public final float getInterpolation(float f) {
        return (float) Math.sin(f * 1.5707963267948966d);
    }
}
