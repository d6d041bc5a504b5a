/*
 * Singleton equality operator for an expression evaluator. Ints and longs compare exactly, and
 * floats and doubles match when within an absolute 1e-7 of each other. Any other objects go
 * through JsonExprEvaluator.looseEquals.
 */
package app.core.v100800;

import org.brivirel.render.lite.JsonExprEvaluator;

public final class EqualityOperator  implements BinaryOperator {
    public static final EqualityOperator INSTANCE = new EqualityOperator();

    @Override
    public final Object applyAny(Object lhs, Object rhs) {
        // Both operands must be non-null; these checks throw before the loose comparison runs.
        Intrinsics.checkNotNullParameter(lhs, "lhs");
        Intrinsics.checkNotNullParameter(rhs, "rhs");
        JsonExprEvaluator.INSTANCE.getClass();
        return JsonExprEvaluator.looseEquals(lhs, rhs);
    }

    @Override
    public final Object applyInt(int lhs, int rhs) {
        return lhs == rhs;
    }

    @Override
    public final Object applyBoolean(boolean a, boolean b) {
        return null;
    }

    @Override
    public final Object applyDouble(double lhs, double rhs) {
        // The tolerance is absolute, not relative. For example, 0.1+0.2 and 0.3 differ by about
        // 5.6e-17 and count as equal.
        return Math.abs(lhs - rhs) < 1.0E-7;
    }

    @Override
    public final Object applyLong(long lhs, long rhs) {
        return lhs == rhs;
    }

    @Override
    public final Object applyFloat(float lhs, float rhs) {
        // In float precision, neighbouring values at or above 1.0 are at least about 1.19e-7
        // apart, so there this acts as exact equality. Only smaller magnitudes get any tolerance.
        return Math.abs(lhs - rhs) < 1.0E-7;
    }

    private EqualityOperator() {}
}
