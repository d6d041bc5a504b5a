package app.core.v100800;

import org.brivirel.render.lite.JsonExprEvaluator;

/**
 * The "!=" operator: numbers by value, any other pair by JsonExprEvaluator.looseEquals.
 */
public final class NotEqualOperator implements BinaryOperator {
    public static final NotEqualOperator INSTANCE = new NotEqualOperator();

    private NotEqualOperator() {
    }

    @Override
    public final Object applyInt(int lhs, int rhs) {
        return lhs != rhs;
    }

    @Override
    public final Object applyLong(long lhs, long rhs) {
        return lhs != rhs;
    }

    @Override
    public final Object applyFloat(float lhs, float rhs) {
        return lhs != rhs;
    }

    @Override
    public final Object applyDouble(double lhs, double rhs) {
        return lhs != rhs;
    }

    @Override
    public final Object applyBoolean(boolean lhs, boolean rhs) {
        return lhs != rhs;
    }

    @Override
    public final Object applyAny(Object lhs, Object rhs) {
        return !JsonExprEvaluator.looseEquals(lhs, rhs);
    }
}
