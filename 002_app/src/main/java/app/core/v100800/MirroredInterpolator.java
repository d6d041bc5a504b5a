/*
 * Input below 0.5 runs through FIRST_HALF at double speed and is halved; the rest runs through
 * SECOND_HALF and is shifted up by 0.5.
 */
package app.core.v100800;

public final class MirroredInterpolator implements MotionInterpolator {
    @Override
    public final float getInterpolation(float f) {
        if (f < 0.5f) {
            return MotionInterpolators.FIRST_HALF.getInterpolation(f * 2.0f) * 0.5f;
        }
        return MotionInterpolators.SECOND_HALF.getInterpolation(f * 2.0f - 1.0f) * 0.5f + 0.5f;
    }
}
