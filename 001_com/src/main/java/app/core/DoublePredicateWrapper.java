/*
 * Adapts DoublePredicates.evaluate to the Commons Lang FailableDoublePredicate type, and builds
 * negate, and, and or through DoublePredicates with this instance as an operand.
 */
package app.core;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class DoublePredicateWrapper implements FailableDoublePredicate {

    @Override
    public final boolean test(double d) {
        try {
            // The result depends only on d, since the wrapper holds no state of its own.
            return DoublePredicates.evaluate(d);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public FailableDoublePredicate negate() {
        return DoublePredicates.not(this);
    }

    @Override
    public FailableDoublePredicate and(FailableDoublePredicate fdp) {
        return DoublePredicates.and(this, fdp);
    }

    @Override
    public FailableDoublePredicate or(FailableDoublePredicate fdp) {
        return DoublePredicates.or(this, fdp);
    }

    // Rethrows the throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
