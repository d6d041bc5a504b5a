package app.core;

import androidx.core.util.Predicate;

/**
 * Passes only a null object; and, or and negate combine this predicate.
 */
public final class IsNullPredicate implements Predicate {

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtils.and(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.not(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtils.or(this, other);
    }

    @Override
    public final boolean test(Object t) {
        return PredicateUtils.isNull(t);
    }
}
