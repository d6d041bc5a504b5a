/*
 * Sleeps the calling thread for a milliseconds and nanoseconds pair passed as a boxed Long and
 * Integer.
 */
package app.core;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class SleepConsumer implements FailableBiConsumer {
    @Override
    public final void accept(Object millis, Object nanos) {
        try {
            // Other boxed types fail the casts with ClassCastException, and an interrupt comes out
            // through rethrow, unwrapped.
            Thread.sleep(((Long) millis).longValue(), ((Integer) nanos).intValue());
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    @Override
    public FailableBiConsumer andThen(FailableBiConsumer after) {
        return FailableBiConsumers.andThen(this, after);
    }

    /**
     * The generic cast lets a checked exception escape without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }
}
