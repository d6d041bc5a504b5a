/*
 * Raises one number to the power of another with Math.pow and returns a whole result as an
 * Integer, otherwise a boxed Double or Float. Boolean and untyped operands give null. Callers
 * share the single INSTANCE.
 */
package app.core.v100800;

public final class ArithmeticOps2 implements BinaryOperator {
    public static final ArithmeticOps2 INSTANCE = new ArithmeticOps2();

    // 构造函数私有，保持单例
    private ArithmeticOps2() {
    }

    @Override
    public final Object applyAny(Object numerator, Object denominator) {
        // Operands other than numbers have no power.
        return null;
    }

    @Override
    public final Object applyDouble(double base, double exponent) {
        double result = Math.pow(base, exponent);
        // A zero remainder mod 1 marks a whole result: pow(2, 3) is 8.0 and returns Integer 8,
        // while pow(2, -1) is 0.5 and stays a Double. NaN and infinity leave a NaN remainder and
        // stay Double.
        return (result % 1.0 == 0.0) ? (Object) Integer.valueOf((int) result) : Double.valueOf(result);
    }

    @Override
    public final Object applyInt(int base, int exponent) {
        double result = Math.pow(base, exponent);
        return (result % 1.0 == 0.0) ? (Object) Integer.valueOf((int) result) : Double.valueOf(result);
    }

    @Override
    public final Object applyBoolean(boolean base, boolean exponent) {
        return null; // boolean 运算不支持
    }

    @Override
    public final Object applyLong(long base, long exponent) {
        double result = Math.pow(base, exponent);
        return (result % 1.0 == 0.0) ? (Object) Integer.valueOf((int) result) : Double.valueOf(result);
    }

    @Override
    public final Object applyFloat(float base, float exponent) {
        float result = (float) Math.pow(base, exponent);
        // The float result is widened to double for the remainder test, so 1.5f stays a Float and
        // 4f becomes Integer 4.
        return (result % 1.0 == 0.0) ? (Object) Integer.valueOf((int) result) : Float.valueOf(result);
    }
}
