package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntUnaryOperator;

public final class FailableIntOperators {

    static {
        FailableIntUnaryOperator operator = FailableIntUnaryOperator.NOP;
    }

    /**
     * Creates an operator that applies {@code first} and then {@code second}.
     *
     * @param first  the first operator.
     * @param second the second operator, must not be null.
     * @return The combined operator.
     */
    public static FailableIntUnaryOperator andThen(final FailableIntUnaryOperator first, final FailableIntUnaryOperator second) {
        Objects.requireNonNull(second);
        return value -> applyAndThen(first, second, value);
    }

    /**
     * Creates an operator that applies {@code second} and then {@code first}.
     *
     * @param first  the first operator.
     * @param second the second operator, must not be null.
     * @return The combined operator.
     */
    public static FailableIntUnaryOperator compose(final FailableIntUnaryOperator first, final FailableIntUnaryOperator second) {
        Objects.requireNonNull(second);
        return value -> applyCompose(first, second, value);
    }

    /**
     * Applies the given {@code first} operator's {@link FailableIntUnaryOperator#applyAsInt(int)}
     * method first, and then the given {@code second} operator's
     * {@link FailableIntUnaryOperator#applyAsInt(int)} method, and finally returns the result of the second
     * operator's method.
     *
     * @param first  the first operator to apply.
     * @param second the second operator to apply.
     * @param value  the method input argument.
     * @return The operator's result.
     * @throws Throwable if this operation fails.
     */
    public static int applyAndThen(final FailableIntUnaryOperator first, final FailableIntUnaryOperator second, final int value)
            throws Throwable {
        return second.applyAsInt(first.applyAsInt(value));
    }

    /**
     * Applies the given {@code second} operator's {@link FailableIntUnaryOperator#applyAsInt(int)}
     * method first, and then the given {@code first} operator's
     * {@link FailableIntUnaryOperator#applyAsInt(int)} method, and finally returns the result of the first
     * operator's method.
     *
     * @param first  the operator applied last.
     * @param second the operator applied first.
     * @param value  the method input argument.
     * @return The operator's result.
     * @throws Throwable if this operation fails.
     */
    public static int applyCompose(final FailableIntUnaryOperator first, final FailableIntUnaryOperator second, final int value)
            throws Throwable {
        return first.applyAsInt(second.applyAsInt(value));
    }

    /**
     * Creates a new {@link IntUnaryAdapter}.
     *
     * @param <T> Thrown type.
     * @return A new {@link IntUnaryAdapter}.
     */
    public static <T extends Throwable> FailableIntUnaryOperator<T> identityOperator() {
        return new IntUnaryAdapter();
    }

    public static int identityValue(int value) throws Throwable {
        return value;
    }

    public static int zeroValue(int value) throws Throwable {
        return 0;
    }

    /**
     * Returns the {@link FailableIntUnaryOperator#NOP} operator.
     *
     * @return The NOP operator.
     */
    public static <T extends Throwable> FailableIntUnaryOperator<T> nopOperator() {
        return FailableIntUnaryOperator.NOP;
    }
}
