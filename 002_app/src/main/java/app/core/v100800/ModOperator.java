package app.core.v100800;

/**
 * The "%" operator on numbers; a whole remainder by 0 has no result.
 */
public final class ModOperator implements BinaryOperator {
    public static final ModOperator INSTANCE = new ModOperator();

    private ModOperator() {
    }

    @Override
    public final Object applyInt(int lhs, int rhs) {
        return rhs == 0 ? null : (Object) (lhs % rhs);
    }

    @Override
    public final Object applyLong(long lhs, long rhs) {
        return rhs == 0 ? null : (Object) (lhs % rhs);
    }

    @Override
    public final Object applyFloat(float lhs, float rhs) {
        return lhs % rhs;
    }

    @Override
    public final Object applyDouble(double lhs, double rhs) {
        return lhs % rhs;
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
