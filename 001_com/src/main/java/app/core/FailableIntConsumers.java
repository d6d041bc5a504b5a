package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableIntConsumer;

/**
 * Body of FailableIntConsumer's default andThen.
 */
public final class FailableIntConsumers {

    public static FailableIntConsumer andThen(FailableIntConsumer first, FailableIntConsumer after) {
        Objects.requireNonNull(after);
        return new ComposedIntConsumer(first, after);
    }

    /**
     * Runs first, then second, with the same value; if first throws, second is not called.
     */
    public static void acceptBoth(FailableIntConsumer first, FailableIntConsumer second, int value) throws Throwable {
        first.accept(value);
        second.accept(value);
    }
}
