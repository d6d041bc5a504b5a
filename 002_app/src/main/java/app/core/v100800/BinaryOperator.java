package app.core.v100800;

/**
 * One binary operator of the lite card expressions (JsonExprEvaluator.applyBinaryOperator): both operands widened to
 * one numeric kind, both Boolean, or any other pair. null where the operator has no result.
 */
public interface BinaryOperator {
    Object applyInt(int lhs, int rhs);

    Object applyLong(long lhs, long rhs);

    Object applyFloat(float lhs, float rhs);

    Object applyDouble(double lhs, double rhs);

    Object applyBoolean(boolean lhs, boolean rhs);

    Object applyAny(Object lhs, Object rhs);
}
