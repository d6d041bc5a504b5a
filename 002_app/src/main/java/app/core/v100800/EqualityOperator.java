package app.core.v100800;

import org.brivirel.render.lite.JsonExprEvaluator;

public final class EqualityOperator  implements BinaryExprOperator {
    public static final EqualityOperator INSTANCE = new EqualityOperator();

    @Override
    public final Object applyDispatch(Object lhs, Object rhs) {
        KotlinChecks.checkNotNullParameter(lhs, "lhs");
        KotlinChecks.checkNotNullParameter(rhs, "rhs");
        JsonExprEvaluator.INSTANCE.getClass();
        return JsonExprEvaluator.looseEquals(lhs, rhs);
    }

    @Override
    public final Object intsEqual(int lhs, int rhs) {
        return lhs == rhs;
    }

    @Override
    public final Object booleansEqual(boolean a, boolean b) {
        return null;
    }

    @Override
    public final Object doublesEqual(double lhs, double rhs) {
        // Doubles count as equal when they differ by less than 1e-7, so 0.1 + 0.2 equals 0.3.
        return Math.abs(lhs - rhs) < 1.0E-7;
    }

    @Override
    public final Object longsEqual(long lhs, long rhs) {
        return lhs == rhs;
    }

    @Override
    public final Object floatsEqual(float lhs, float rhs) {
        // The same 1e-7 tolerance is applied to floats after widening to double.
        return Math.abs(lhs - rhs) < 1.0E-7;
    }

    private EqualityOperator() {}
}
