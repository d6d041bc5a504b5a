package app.core.v100800;

/**
 * The "^" operator on whole numbers and Booleans.
 */
public final class XorOperator implements BinaryOperator {
    public static final XorOperator INSTANCE = new XorOperator();

    private XorOperator() {
    }

    @Override
    public final Object applyInt(int lhs, int rhs) {
        return lhs ^ rhs;
    }

    @Override
    public final Object applyLong(long lhs, long rhs) {
        return lhs ^ rhs;
    }

    @Override
    public final Object applyFloat(float lhs, float rhs) {
        return null;
    }

    @Override
    public final Object applyDouble(double lhs, double rhs) {
        return null;
    }

    @Override
    public final Object applyBoolean(boolean lhs, boolean rhs) {
        return lhs ^ rhs;
    }

    @Override
    public final Object applyAny(Object lhs, Object rhs) {
        return null;
    }
}
