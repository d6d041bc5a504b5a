package app.core;

import org.apache.commons.lang3.function.FailableIntPredicate;

/**
 * Composition methods delegate to IntPredicates, passing this adapter as the left operand.
 */
public final class IntPredicateAdapter implements FailableIntPredicate {
    @Override
    public FailableIntPredicate and(FailableIntPredicate p) {
        return IntPredicates.and(this, p);
    }
    @Override
    public FailableIntPredicate negate() {
        return IntPredicates.not(this);
    }

    @Override
    public FailableIntPredicate or(FailableIntPredicate p) {
        return IntPredicates.or(this, p);
    }

    @Override
    public final boolean test(int i)  {
        try {
            // Any throwable from the match, checked ones included, leaves test unwrapped through
            // the helper below.
            // chosen here: the constant is FailableIntPredicate.FALSE (the adapter does not say which)
            return IntPredicates.testFalse(i);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    // Rethrows any throwable without wrapping it, bypassing checked-exception rules.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is; the
        // declared return type only lets callers write "throw".
        throw (T) thrown;
    }

}
