package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoublePredicate;

/**
 * Bodies of FailableDoublePredicate's default methods and of its constant, for the predicate
 * classes built from them.
 */
public final class DoublePredicates {

    public static FailableDoublePredicate and(FailableDoublePredicate first, FailableDoublePredicate second) {
        Objects.requireNonNull(second);
        return new CombinedDoublePredicate(first, second);
    }

    public static FailableDoublePredicate or(FailableDoublePredicate first, FailableDoublePredicate second) {
        Objects.requireNonNull(second);
        return t -> first.test(t) || second.test(t);
    }

    public static FailableDoublePredicate not(FailableDoublePredicate predicate) {
        return t -> !predicate.test(t);
    }

    public static boolean testAnd(FailableDoublePredicate first, FailableDoublePredicate second, double value) throws Throwable {
        return first.test(value) && second.test(value);
    }

    // chosen here: the constant is FailableDoublePredicate.FALSE (the wrapper does not say which)
    public static boolean evaluate(double value) throws Throwable {
        return false;
    }
}
