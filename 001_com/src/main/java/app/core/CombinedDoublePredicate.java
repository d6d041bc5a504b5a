/*
 * Combines two failable double predicates, first and second, into one predicate whose test is
 * computed by DoublePredicates.testAnd over the pair. The and, or and negate methods build further
 * predicates through DoublePredicates with this instance as one operand. Fields are final and
 * public, so a built predicate cannot be rewired.
 */
package app.core;

import org.apache.commons.lang3.function.FailableDoublePredicate;

public final class CombinedDoublePredicate implements FailableDoublePredicate
{
    public final FailableDoublePredicate second;
    public final FailableDoublePredicate first;
    
    @Override
    public FailableDoublePredicate or(final FailableDoublePredicate value) {
        return DoublePredicates.or(this, value);
    }
    
    public CombinedDoublePredicate(final FailableDoublePredicate first, final FailableDoublePredicate second) {
        this.first = first;
        this.second = second;
    }
    
    @Override
    public boolean test(final double value) {
        try {
            // Checked exceptions from either predicate reach the caller unchanged rather than
            // being wrapped.
            return DoublePredicates.testAnd(this.first, this.second, value);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
    
    @Override
    public FailableDoublePredicate negate() {
        return DoublePredicates.not(this);
    }
    
    @Override
    public FailableDoublePredicate and(final FailableDoublePredicate value) {
        return DoublePredicates.and(this, value);
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original throwable itself is thrown.
        // The declared return type only lets callers write throw; the method never returns.
        throw (T) thrown;
    }
}
