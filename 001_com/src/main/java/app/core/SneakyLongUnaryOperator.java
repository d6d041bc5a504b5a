/*
 * A FailableLongUnaryOperator whose apply, andThen and compose each delegate to
 * FailableLongOperators helpers, passing this operator along for composition.
 */
package app.core;

import org.apache.commons.lang3.function.FailableLongUnaryOperator;

public final class SneakyLongUnaryOperator implements FailableLongUnaryOperator {

    @Override
    public FailableLongUnaryOperator andThen(final FailableLongUnaryOperator after) {
        return FailableLongOperators.andThen(this, after);
    }

    @Override
    public final long applyAsLong(final long value) throws Throwable {
        // The input value goes to applyZero, and whatever that returns is the result.
        return FailableLongOperators.applyZero(value);
    }

    @Override
    public FailableLongUnaryOperator compose(final FailableLongUnaryOperator before) {
        return FailableLongOperators.compose(this, before);
    }
}
