/*
 * Bi-predicate whose and, negate and or delegate to FailableBiPredicates, and whose test evaluates
 * through FailableBiPredicates.evaluate, letting any Throwable escape unwrapped.
 */
package app.core;

import org.apache.commons.lang3.function.FailableBiPredicate;

public final class NonThrowingBiPredicate<T, U, E extends Throwable> implements FailableBiPredicate<T, U, E>{

    @Override
    public FailableBiPredicate<T, U, E> and(FailableBiPredicate<? super T, ? super U, E> predicates) {
        return FailableBiPredicates.and(this, predicates);
    }

    @Override
    public FailableBiPredicate<T, U, E> negate() {
        return FailableBiPredicates.negate(this);
    }

    @Override
    public FailableBiPredicate<T, U, E> or(FailableBiPredicate<? super T, ? super U, E> predicates) {
        return FailableBiPredicates.or(this, predicates);
    }

    @Override
    public final boolean test(T input1, U input2) {
        try {
            return FailableBiPredicates.evaluate(input1, input2);
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw only tells the compiler this branch ends.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <X extends Throwable> RuntimeException rethrow(Throwable thrown) throws X {
        // The cast is erased at runtime, so a checked exception passes through without
        // ClassCastException or a throws clause.
        throw (X) thrown;
    }

}
