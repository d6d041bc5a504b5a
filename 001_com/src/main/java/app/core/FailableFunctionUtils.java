/*
 * Static helpers that chain Commons Lang FailableFunction instances; a checked exception of type E
 * thrown by any stage passes through unchanged.
 */
package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableFunction;

public final class FailableFunctionUtils {

    static {
        FailableFunction<?, ?, ?> nop = FailableFunction.NOP;
    }

    /**
     * Returns a function that computes function2(function1(t)). Only function2 is checked for null
     * here, so a null function1 fails when the result is applied, not when it is built.
     */
    public static <T, R, V, E extends Throwable> FailableFunction<T, V, E> andThen(final FailableFunction<? super T, ? extends R, E> function1,
                                                                                final FailableFunction<? super R, V, E> function2) {
        Objects.requireNonNull(function2);
        return t -> applyAndThen(function1, function2, t);
    }

    /**
     * Applies function2 first and then function1, so compose(f, g) maps v to f(g(v)), the reverse
     * order of andThen.
     */
    public static <T, R, V, E extends Throwable> FailableFunction<V, R, E> compose(final FailableFunction<? super T, ? extends R, E> function1,
                                                                                final FailableFunction<V, ? extends T, E> function2) {
        Objects.requireNonNull(function2);
        return v -> applyCompose(function1, function2, v);
    }

    //applyAndThen
    public static <T, R, V, E extends Throwable> V applyAndThen(final FailableFunction<? super T, ? extends R, E> function1,
                                                                final FailableFunction<? super R, V, E> function2,
                                                                final T object) throws E {
        return function2.apply(function1.apply(object));
    }

    public static <T, R, V, E extends Throwable> R applyCompose(final FailableFunction<? super T, ? extends R, E> function1,
                                                                final FailableFunction<V, ? extends T, E> function2,
                                                                final V value) throws E {
        return function1.apply(function2.apply(value));
    }

    /**
     * Returns its input unchanged and never throws.
     */
    public static <T, E extends Throwable> FailableFunction<T, T, E> identity() {
        return t -> t;
    }

    /**
     * Returns the shared NOP instance through an unchecked cast, so every call returns the same
     * object for any T and R.
     */
    public static <T, R, E extends Throwable> FailableFunction<T, R, E> nop() {
        return (FailableFunction<T, R, E>) FailableFunction.NOP;
    }
}
