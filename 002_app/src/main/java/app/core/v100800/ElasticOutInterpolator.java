/*
 * Maps progress in 0..1 onto an overshooting elastic curve that is pinned to exactly 0 at the
 * start and exactly 1 at the end.
 */
package app.core.v100800;

public final class ElasticOutInterpolator implements EasingInterpolator {
    // Elastic ease-in-out with a period of 0.45.
    @Override
    public final float getInterpolation(float f) {
        if (f == 0.0f) {
            return 0.0f;
        }
        float f2 = f * 2.0f;
        // f2 is the doubled progress, so f = 1 gives 2 here and returns 1 exactly.
        if (f2 == 2.0f) {
            return 1.0f;
        }
        // asin(1) is pi/2, so phase works out to 0.45/4 = 0.1125, a quarter period.
        float phase = (float) Math.asin(1.0d) * 0.07161972f;
        // The first half has negative f3, so the amplitude grows toward the midpoint; the second
        // half decays and is offset by 1.
        if (f2 < 1.0f) {
            float f3 = f2 - 1.0f;
            return (float) Math.pow(2.0d, 10.0f * f3) * (float) Math.sin((f3 * 1.0f - phase) * 6.2831855f * 2.2222223f)
                    * -0.5f;
        }
        float f4 = f2 - 1.0f;
        return (float) Math.pow(2.0d, -10.0f * f4) * 0.5f * (float) Math.sin((f4 * 1.0f - phase) * 6.2831855f * 2.2222223f)
                + 1.0f;
    }
}
