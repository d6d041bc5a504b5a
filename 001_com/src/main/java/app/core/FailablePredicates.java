package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailablePredicate;

/**
 * Bodies of FailablePredicate's default methods and of its constant.
 */
public final class FailablePredicates {

    public static FailablePredicate and(FailablePredicate first, FailablePredicate second) {
        Objects.requireNonNull(second);
        return t -> first.test(t) && second.test(t);
    }

    public static FailablePredicate or(FailablePredicate first, FailablePredicate second) {
        Objects.requireNonNull(second);
        return t -> first.test(t) || second.test(t);
    }

    public static FailablePredicate negate(FailablePredicate predicate) {
        return t -> !predicate.test(t);
    }

    // chosen here: the constant is FailablePredicate.FALSE (the adapter does not say which)
    public static boolean test(Object object) throws Throwable {
        return false;
    }
}
