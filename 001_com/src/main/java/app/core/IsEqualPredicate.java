package app.core;

import androidx.core.util.Predicate;

/**
 * Passes an object equal to the target; and, or and negate combine this predicate.
 */
public final class IsEqualPredicate implements Predicate {
    public final Object target;

    public IsEqualPredicate(Object target) {
        this.target = target;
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
        return PredicateUtils.objectEquals(target, t);
    }
}
