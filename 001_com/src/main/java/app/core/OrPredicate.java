package app.core;

import androidx.core.util.Predicate;

/**
 * Passes when either wrapped predicate passes; and, or and negate combine this predicate.
 */
public final class OrPredicate implements Predicate {
    public final Predicate first;
    public final Predicate second;

    public OrPredicate(Predicate first, Predicate second) {
        this.first = first;
        this.second = second;
    }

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
        return PredicateUtils.testOr(first, second, t);
    }
}
