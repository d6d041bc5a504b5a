/*
 * Shared stateless callback whose typed handlers all return null; only the pair handler does any
 * work.
 */
package app.core.v100800;

public final class NoOpCallback implements ArithmeticOps {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final Object onPair(Object first, Object second) {
        // Passes both objects to BundleUtils.assertEquals before returning null, so any failure it
        // raises reaches the caller.
        BundleUtils.assertEquals(first, second);
        return null;
    }

    private NoOpCallback() {
    }

    @Override
    public final Object onFloat(float familyX, float familyY) {
        return null;
    }

    @Override
    public final Object onInt(int familyX, int familyY) {
        return null;
    }

    @Override
    public final Object onDouble(double familyX, double familyY) {
        return null;
    }

    @Override
    public final Object onLong(long familyX, long familyY) {
        return null;
    }

    @Override
    public final Object onBoolean(boolean familyX, boolean familyY) {
        return null;
    }
}
