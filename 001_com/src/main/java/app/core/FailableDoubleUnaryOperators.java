package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleUnaryOperator;

public final class FailableDoubleUnaryOperators {

    static {
        FailableDoubleUnaryOperator nop = FailableDoubleUnaryOperator.NOP;
    }

    /**
     * Return a composed FailableDoubleUnaryOperator that first applies the {@code before} operator to its input,
     * and then applies the {@code after} operator to the result. If evaluation of either operator throws an exception,
     * it is relayed to the caller of the composed operator.
     *
     * @param before The first operator to apply before applying any further operators
     * @param after the operator to apply after applying the {@code before} operator
     * @return a composed FailableDoubleUnaryOperator that first applies the {@code before} operator and then applies
     *         the {@code after} operator
     */
    public static FailableDoubleUnaryOperator andThen(final FailableDoubleUnaryOperator before, final FailableDoubleUnaryOperator after) {
        Objects.requireNonNull(after);
        return (final double t) -> after.applyAsDouble(before.applyAsDouble(t));
    }

    /**
     * Return a composed FailableDoubleUnaryOperator that first applies the {@code after} operator to its input,
     * and then applies the {@code before} operator to the result. If evaluation of either operator throws an exception,
     * it is relayed to the caller of the composed operator.
     *
     * @param before the operator applied to the result of the {@code after} operator
     * @param after The first operator to apply to the input
     * @return a composed FailableDoubleUnaryOperator that first applies the {@code after} operator and then applies
     *         the {@code before} operator
     */
    public static FailableDoubleUnaryOperator compose(final FailableDoubleUnaryOperator before, final FailableDoubleUnaryOperator after) {
        Objects.requireNonNull(after);
        return (final double t) -> before.applyAsDouble(after.applyAsDouble(t));
    }

    /** Return a operator that always returns its input argument.
     * @param <E> The kind of thrown exception or error.
     * @return a operator that always returns its input argument
     */
    // chosen here: ComposeOperator2 applies second, then first, as compose does
    public static double applyOperators(final FailableDoubleUnaryOperator first, final FailableDoubleUnaryOperator second, final double t) throws Throwable {
        return first.applyAsDouble(second.applyAsDouble(t));
    }

    public static <E extends Throwable> FailableDoubleUnaryOperator<E> identityOperator() {
        return (t) -> t;
    }

    /**
     * Return the {@link FailableDoubleUnaryOperator#NOP} operator.
     * @param <E> The kind of thrown exception or error.
     *
     * @return the {@link FailableDoubleUnaryOperator#NOP} operator.
     */
    public static <E extends Throwable> FailableDoubleUnaryOperator<E> noOperation() {
        return FailableDoubleUnaryOperator.NOP;
    }

}
