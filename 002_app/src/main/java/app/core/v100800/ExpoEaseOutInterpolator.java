package app.core.v100800;

public final class ExpoEaseOutInterpolator implements EasingInterpolator {
    @Override
    public final float getInterpolation(float input) {
        // Forces input 1 to 1, where the formula alone gives 1 - 2^-10.
        return input != 1.0F ? 1.0F - (float) Math.pow(2.0D, -10.0F * input) : 1.0F;
    }
}
