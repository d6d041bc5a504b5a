package app.core.v100800;

/**
 * The "+" operator: sums numbers; any other pair is joined as text.
 */
public final class AddOperator implements BinaryOperator {
    public static final AddOperator INSTANCE = new AddOperator();

    private AddOperator() {
    }

    @Override
    public final Object applyInt(int lhs, int rhs) {
        return lhs + rhs;
    }

    @Override
    public final Object applyLong(long lhs, long rhs) {
        return lhs + rhs;
    }

    @Override
    public final Object applyFloat(float lhs, float rhs) {
        return lhs + rhs;
    }

    @Override
    public final Object applyDouble(double lhs, double rhs) {
        return lhs + rhs;
    }

    @Override
    public final Object applyBoolean(boolean lhs, boolean rhs) {
        return null;
    }

    @Override
    public final Object applyAny(Object lhs, Object rhs) {
        return String.valueOf(lhs) + rhs;
    }
}
