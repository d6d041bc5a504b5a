/*
 * Stateless singleton that answers "left is less than right" for each operand type. It returns a
 * Boolean, or null for booleans.
 */
package app.core.v100800;

public final class LessThanOperator implements BinaryOperator {
    public static final LessThanOperator INSTANCE = new LessThanOperator();

    private LessThanOperator() {
    }

    @Override
    public final Object applyAny(Object obj, Object obj2) {
        Intrinsics.f(obj, "lhs");
        Intrinsics.f(obj2, "rhs");
        // Compares the string forms lexicographically, so 10 against 9 gives true, because "1"
        // sorts before "9".
        return Boolean.valueOf(obj.toString().compareTo(obj2.toString()) < 0);
    }

    @Override
    public final Object applyLong(long j, long j2) {
        // Compared directly, so Long.MIN_VALUE less than 1 gives true.
        return Boolean.valueOf(j < j2);
    }

    @Override
    public final Object applyFloat(float f, float f2) {
        // Uses the sign of the difference: 1.5 and 2.0 give -0.5, so the result is true. A NaN
        // operand gives false.
        return Boolean.valueOf(f - f2 < 0.0f);
    }

    @Override
    public final Object applyDouble(double d, double d2) {
        return Boolean.valueOf(d - d2 < 0.0d);
    }

    @Override
    public final Object applyInt(int i, int i2) {
        // Compared directly in the same way, so Integer.MIN_VALUE < 1 yields true.
        return Boolean.valueOf(i < i2);
    }

    @Override
    public final Object applyBoolean(boolean z, boolean z2) {
        // Booleans have no ordering here, so the result is null rather than a Boolean.
        return null;
    }
}
