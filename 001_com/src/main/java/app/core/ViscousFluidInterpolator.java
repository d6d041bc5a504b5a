/*
 * Eases animation progress along a viscous-fluid curve, scaled so that input 1 maps to 1.
 */
package app.core;

import android.view.animation.Interpolator;

public class ViscousFluidInterpolator implements Interpolator {
    public static final float VISCOUS_FLUID_SCALE = 8.0f;
    public static final float NORMALIZE_FACTOR = (1.0f / viscousFluid(1.0f));
    public static final float OFFSET = 1.0f - (NORMALIZE_FACTOR * viscousFluid(1.0f));

    public static float viscousFluid(float f) {
        float x = f * VISCOUS_FLUID_SCALE;
        if (x < 1.0f) {
            return x - (1.0f - ((float) Math.exp((double) (-x))));
        }
        // Input is stretched by 8; below 1 the curve is x - (1 - e^-x), above it rises toward 1.0,
        // and both branches give about 0.3679 at x = 1.
        return 0.36787945f + ((1.0f - ((float) Math.exp((double) (1.0f - x)))) * 0.63212055f);
    }

    @Override
    public float getInterpolation(float f) {
        float viscousFluid = NORMALIZE_FACTOR * viscousFluid(f);
        // Zero stays zero; positive results add OFFSET, which makes f = 1 land on 1 despite
        // rounding.
        return viscousFluid > 0.0f ? viscousFluid + OFFSET : viscousFluid;
    }
}
