package app.core.v100800;

public final class ExpoEaseOutInterpolator implements EasingInterpolator {
    @Override
    public final float getInterpolation(float input) {
        // Forces input 0 to 0, where the formula alone gives 2^-10.
        return input != 0.0F ? (float) Math.pow(2.0D, (input - 1.0F) * 10.0F) : 0.0F;
    }
}
