package app.core.v100800;

/**
 * The "||" operator: JsonExprEvaluator takes the operand itself unless both are Boolean.
 */
public final class OrOperator implements BinaryOperator {
    public static final OrOperator INSTANCE = new OrOperator();

    private OrOperator() {
    }

    @Override
    public final Object applyInt(int lhs, int rhs) {
        return null;
    }

    @Override
    public final Object applyLong(long lhs, long rhs) {
        return null;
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
        return lhs || rhs;
    }

    @Override
    public final Object applyAny(Object lhs, Object rhs) {
        return null;
    }
}
