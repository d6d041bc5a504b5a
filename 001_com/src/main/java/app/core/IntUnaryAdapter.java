/*
 * Implements FailableIntUnaryOperator by returning FailableIntOperators.identityValue of each
 * input; any Throwable it throws is rethrown through an unchecked cast, so checked exceptions
 * leave applyAsInt undeclared and unwrapped.
 */
package app.core;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

/**
 * An implementation class for {@link FailableIntUnaryOperator}.
 */
public final class IntUnaryAdapter<TH extends Throwable>
        implements FailableIntUnaryOperator<TH>
{
    @SuppressWarnings("unchecked")
    private <TH extends Throwable> RuntimeException rethrow(Throwable thrown) throws TH {
        throw (TH) thrown;
    }

    @Override
    public final int applyAsInt(int value) {
        try {
            return FailableIntOperators.identityValue(value);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }


}
