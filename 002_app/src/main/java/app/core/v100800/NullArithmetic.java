/*
 * Shared ArithmeticOps implementation whose every operation returns null for any operands.
 * computeObject first passes its two operands to BundleUtils.assertEquals. The primitive variants
 * ignore their arguments.
 */
package app.core.v100800;

public final class NullArithmetic implements ArithmeticOps {
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final NullArithmetic INSTANCE = new NullArithmetic();

    @Override // app.core.v100800.ArithmeticOps
    public final Object computeBoolean(boolean left, boolean right) {
        return null;
    }

    @Override // app.core.v100800.ArithmeticOps
    public final Object computeDouble(double left, double right) {
        return null;
    }

    @Override // app.core.v100800.ArithmeticOps
    public final Object computeFloat(float left, float right) {
        return null;
    }

    @Override // app.core.v100800.ArithmeticOps
    public final Object computeInt(int left, int right) {
        return null;
    }

    @Override // app.core.v100800.ArithmeticOps
    public final Object computeLong(long left, long right) {
        return null;
    }

    @Override // app.core.v100800.ArithmeticOps
    public final Object computeObject(Object left, Object right) {
        // computeObject is the only method that looks at its operands before it returns null.
        BundleUtils.assertEquals(left, right);
        return null;
    }

    private NullArithmetic() {
    }
}
