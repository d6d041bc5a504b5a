package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableBiConsumer;

/**
 * Bodies of FailableBiConsumer's default andThen and of its NOP constant.
 */
public final class FailableBiConsumers {

    /**
     * Runs first, then after, with the same two arguments. Only after is checked for null here.
     */
    public static FailableBiConsumer andThen(FailableBiConsumer first, FailableBiConsumer after) {
        Objects.requireNonNull(after);
        return (t, u) -> {
            first.accept(t, u);
            after.accept(t, u);
        };
    }

    public static void consume(Object object1, Object object2) throws Throwable {
    }
}
