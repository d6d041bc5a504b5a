package app.core;

import java.util.Objects;

import org.apache.commons.lang3.function.FailableDoubleConsumer;

/**
 * Body of FailableDoubleConsumer's default andThen.
 */
public final class ConsumerUtils {

    public static FailableDoubleConsumer andThen(FailableDoubleConsumer first, FailableDoubleConsumer after) {
        Objects.requireNonNull(after);
        return new ComposedDoubleConsumer(first, after);
    }

    /**
     * Runs first, then second, with the same value; if first throws, second is not called.
     */
    public static void acceptBoth(FailableDoubleConsumer first, FailableDoubleConsumer second, double value) throws Throwable {
        first.accept(value);
        second.accept(value);
    }
}
