/*
 * Wraps two failable long operators and computes applyAsLong through
 * FailableLongOperators.applyCompose. The andThen and compose methods nest this instance inside a
 * further operator built by FailableLongOperators. Note that the constructor takes first before
 * second, while the fields are declared in the other order.
 */
package app.core;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

/**
 * Applies second, then first, to the value.
 */
public final class ComposeOperator implements FailableLongUnaryOperator {
    public final FailableLongUnaryOperator second;
    public final FailableLongUnaryOperator first;
    
    @Override
    public FailableLongUnaryOperator andThen(final FailableLongUnaryOperator value) {
        return FailableLongOperators.andThen(this, value);
    }
    
    public ComposeOperator(final FailableLongUnaryOperator first, final FailableLongUnaryOperator second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public long applyAsLong(final long value) {
        try {
            // Any throwable from either operator, checked or not, is rethrown as is through
            // sneakyThrow.
            return FailableLongOperators.applyCompose(this.first, this.second, value);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    
    @Override
    public FailableLongUnaryOperator compose(final FailableLongUnaryOperator value) {
        return FailableLongOperators.compose(this, value);
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the caught throwable escapes without wrapping, and
        // this method never actually returns.
        throw (T) thrown;
    }
}
