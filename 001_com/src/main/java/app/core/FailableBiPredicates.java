package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiPredicate;

/**
 * Bodies of FailableBiPredicate's default methods and of its constant.
 */
public final class FailableBiPredicates {

    public static <T, U, E extends Throwable> FailableBiPredicate<T, U, E> and(FailableBiPredicate<T, U, E> first,
            FailableBiPredicate<? super T, ? super U, E> second) {
        Objects.requireNonNull(second);
        return (t, u) -> first.test(t, u) && second.test(t, u);
    }

    public static <T, U, E extends Throwable> FailableBiPredicate<T, U, E> or(FailableBiPredicate<T, U, E> first,
            FailableBiPredicate<? super T, ? super U, E> second) {
        Objects.requireNonNull(second);
        return (t, u) -> first.test(t, u) || second.test(t, u);
    }

    public static <T, U, E extends Throwable> FailableBiPredicate<T, U, E> negate(FailableBiPredicate<T, U, E> predicate) {
        return (t, u) -> !predicate.test(t, u);
    }

    // chosen here: the constant is FailableBiPredicate.FALSE (the predicate class does not say which)
    public static boolean evaluate(Object input1, Object input2) throws Throwable {
        return false;
    }
}
