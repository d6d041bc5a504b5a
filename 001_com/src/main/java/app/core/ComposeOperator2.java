/*
 * Combines two failable double operators into one: applyAsDouble hands both of them and the
 * operand to FailableDoubleUnaryOperators.applyOperators. andThen and compose pass this object to
 * that helper class as the operator to extend.
 */
package app.core;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public final class ComposeOperator2 implements FailableDoubleUnaryOperator {

    public final FailableDoubleUnaryOperator first;
    public final FailableDoubleUnaryOperator second;

    /**
     * Public constructor.
     *
     * @param f The first operator.
     * @param g The second operator.
     */
    public ComposeOperator2(final FailableDoubleUnaryOperator f, final FailableDoubleUnaryOperator g) {
        first = f;
        second = g;
    }

    @Override
    public FailableDoubleUnaryOperator andThen(FailableDoubleUnaryOperator operator) {
        return FailableDoubleUnaryOperators.andThen(this, operator);
    }

    @Override
    public final double applyAsDouble(double operand) {
        try {
            return FailableDoubleUnaryOperators.applyOperators(first, second, operand);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so this throw only satisfies the compiler, and the caught
            // throwable, checked or not, reaches the caller unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public FailableDoubleUnaryOperator compose(FailableDoubleUnaryOperator operator) {
        return FailableDoubleUnaryOperators.compose(this, operator);
    }

    // Rethrows the throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime and T is inferred as an unchecked type at the call site,
        // so no throws clause is needed there.
        throw (T) thrown;
    }
}
