/*
 * Static helpers that build and evaluate FailableIntPredicate combinations. The or and not
 * factories return lambdas that call testOr and testNot, and and returns a PredicateAdapter. The
 * true and false constants come from commons-lang.
 */
package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntPredicate;

public final class IntPredicates {
    static {
        FailableIntPredicate predicate = FailableIntPredicate.FALSE;
    }

    public static FailableIntPredicate and(final FailableIntPredicate a, final FailableIntPredicate b) {
        // Only b is checked eagerly; a null a surfaces later, when the combined predicate is used.
        Objects.requireNonNull(b); return new PredicateAdapter(a, b);
    }

    public static FailableIntPredicate not(final FailableIntPredicate p) {
        return value -> testNot(p, value);
    }

    public static FailableIntPredicate or(final FailableIntPredicate a, final FailableIntPredicate b) {
        // The lambda calls a before b, so a null a fails only on the first test call.
        Objects.requireNonNull(b); return value -> testOr(a, b, value);
    }

    public static boolean testAnd(final FailableIntPredicate a, final FailableIntPredicate b, final int value) throws Throwable {
        // Short-circuits: b is not evaluated when a returns false, so any exception b would throw
        // is skipped too.
        return a.test(value) && b.test(value);
    }

    public static boolean testNot(final FailableIntPredicate p, final int value) throws Throwable {
        return !p.test(value);
    }

    public static boolean testOr(final FailableIntPredicate a, final FailableIntPredicate b, final int value) throws Throwable {
        // Short-circuits: b runs only when a returns false.
        return a.test(value) || b.test(value);
    }

    public static <E extends Throwable> FailableIntPredicate<E> falsePredicate() {
        // Returns the shared library constant through an unchecked raw-to-generic conversion, so
        // no new instance is made.
        return FailableIntPredicate.FALSE;
    }

    public static boolean testFalse(final int value) throws Throwable {
        return false;
    }

    public static boolean testTrue(final int value) throws Throwable {
        return true;
    }

    public static <E extends Throwable> FailableIntPredicate<E> truePredicate() {
        return FailableIntPredicate.TRUE;
    }
}
