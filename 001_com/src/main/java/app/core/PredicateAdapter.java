/*
 * Combines two FailableIntPredicate values into one. test hands both operands and the argument to
 * IntPredicates.testAnd, while negate, and, and or return combinations built by IntPredicates with
 * this adapter as an operand.
 */
package app.core;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class PredicateAdapter implements FailableIntPredicate {
    /**
     * Operands are stored as given and passed to testAnd on every test call.
     */
    public final FailableIntPredicate first;
    public final FailableIntPredicate second;

    public PredicateAdapter(FailableIntPredicate first, FailableIntPredicate second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(int i) {
        try {
            return IntPredicates.testAnd(this.first, this.second, i);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public FailableIntPredicate negate() {
        return IntPredicates.not(this);
    }

    @Override
    public FailableIntPredicate and(FailableIntPredicate fip) {
        return IntPredicates.and(this, fip);
    }

    @Override
    public FailableIntPredicate or(FailableIntPredicate fip) {
        return IntPredicates.or(this, fip);
    }

    // Rethrows the throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
