/*
 * Wraps another androidx Predicate: test hands it and the argument to PredicateUtils.testNot, and
 * and, or and negate build combined predicates through PredicateUtils with this wrapper as one
 * operand.
 */
package app.core;

import androidx.core.util.Predicate;

public final class PredicateWrapper implements Predicate {
    public final Predicate predicate;

    public PredicateWrapper(Predicate predicate) {
        this.predicate = predicate;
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
        return PredicateUtils.testNot(predicate, t);
    }
}
