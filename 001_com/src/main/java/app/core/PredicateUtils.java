/*
 * Static helpers that build or evaluate androidx Predicate objects. Builders cover equality or
 * null tests, negation, and and/or combinations of two predicates. The testAnd, testOr and testNot
 * helpers evaluate predicates directly against a single value. Null checks differ per method: some
 * reject a null predicate at once, and others pass the argument on unchecked.
 */
package app.core;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

public final class PredicateUtils {

    @SuppressLint({"MissingNullability"})
    public static <T> Predicate<T> isEqualTo(@SuppressLint({"MissingNullability"}) Object obj) {
        // A null argument yields an IsNullPredicate; any other value yields an IsEqualPredicate
        // holding that value.
        return obj == null ? new IsNullPredicate() : new IsEqualPredicate(obj);
    }

    public static boolean isNull(Object obj) {
        return Objects.isNull(obj);
    }

    public static boolean objectEquals(Object obj, Object obj2) {
        // A null first argument throws NullPointerException; the second argument may be null.
        return obj.equals(obj2);
    }

    @SuppressLint({"MissingNullability"})
    public static <T> Predicate<T> negate(@SuppressLint({"MissingNullability"}) Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        // This cast is unchecked, since negate() returns a predicate typed on the wider "? super
        // T".
        return (Predicate<T>) predicate.negate();
    }

    @SuppressLint({"MissingNullability"})
    public static Predicate and(Predicate predicate, @SuppressLint({"MissingNullability"}) Predicate predicate2) {
        // Only the second predicate is checked for null here; the first is passed on as given.
        Objects.requireNonNull(predicate2);
        return new CombinedPredicate(predicate, predicate2);
    }

    @SuppressLint({"MissingNullability"})
    public static Predicate not(Predicate predicate) {
        return new PredicateWrapper(predicate);
    }

    @SuppressLint({"MissingNullability"})
    public static Predicate or(Predicate predicate, @SuppressLint({"MissingNullability"}) Predicate predicate2) {
        Objects.requireNonNull(predicate2);
        return new OrPredicate(predicate, predicate2);
    }

    public static boolean testAnd(Predicate predicate, Predicate predicate2, Object obj) {
        // Short-circuits, so the second predicate runs only when the first returns true.
        return predicate.test(obj) && predicate2.test(obj);
    }

    public static boolean testOr(Predicate predicate, Predicate predicate2, Object obj) {
        // Short-circuits, so the second predicate runs only when the first returns false.
        return predicate.test(obj) || predicate2.test(obj);
    }

    public static boolean testNot(Predicate predicate, Object obj) {
        return !predicate.test(obj);
    }
}
