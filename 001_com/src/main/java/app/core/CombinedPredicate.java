/*
 * Holds two predicates over any object and answers test by handing both, with the tested object,
 * to PredicateUtils.testAnd. The and, or and negate overrides each pass this instance to the
 * matching PredicateUtils helper, so any further composition is built there.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.core.util.Predicate;

public final class CombinedPredicate implements Predicate<Object> {
    public final Predicate<Object> first;
    public final Predicate<Object> second;

    public CombinedPredicate(
            @NonNull final Predicate<Object> first, @NonNull final Predicate<Object> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean test(final @NonNull Object object) {
        // Both stored predicates go to the helper in a fixed order: first, then second.
        return PredicateUtils.testAnd(first, second, object);
    }

    @NonNull
    @Override
    public Predicate<Object> and(@NonNull final Predicate<? super Object> other) {
        return PredicateUtils.and(this, other);
    }

    @NonNull
    @Override
    public Predicate<Object> negate() {
        return PredicateUtils.not(this);
    }

    @NonNull
    @Override
    public Predicate<Object> or(@NonNull final Predicate<? super Object> other) {
        return PredicateUtils.or(this, other);
    }
}
