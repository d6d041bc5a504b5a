package app.core.v100800;

/**
 * The "/" operator on numbers: whole quotients of whole numbers stay whole (6 / 3 is 2, 7 / 2 is 3.5); a whole division by 0 has no result.
 */
public final class DivideOperator implements BinaryOperator {
    public static final DivideOperator INSTANCE = new DivideOperator();

    private DivideOperator() {
    }

    @Override
    public final Object applyInt(int lhs, int rhs) {
        return rhs == 0 ? null : lhs % rhs == 0 ? (Object) (lhs / rhs) : (Object) ((double) lhs / rhs);
    }

    @Override
    public final Object applyLong(long lhs, long rhs) {
        return rhs == 0 ? null : lhs % rhs == 0 ? (Object) (lhs / rhs) : (Object) ((double) lhs / rhs);
    }

    @Override
    public final Object applyFloat(float lhs, float rhs) {
        return lhs / rhs;
    }

    @Override
    public final Object applyDouble(double lhs, double rhs) {
        return lhs / rhs;
    }

    @Override
    public final Object applyBoolean(boolean lhs, boolean rhs) {
        return null;
    }

    @Override
    public final Object applyAny(Object lhs, Object rhs) {
        return null;
    }
}
