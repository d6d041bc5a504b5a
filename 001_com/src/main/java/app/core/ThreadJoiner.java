/*
 * Adapts Thread.join with a millisecond and nanosecond timeout to the Apache Commons Lang
 * FailableBiConsumer interface for the thread it holds.
 */
package app.core;

import org.apache.commons.lang3.function.FailableBiConsumer;

public final class ThreadJoiner implements FailableBiConsumer {
    public final Thread thread;

    public ThreadJoiner(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            this.thread.join(((Long) obj).longValue(), ((Integer) obj2).intValue());
        } catch (Throwable th) {
            throw sneakyRethrow(th);
        }
    }

    @Override
    public FailableBiConsumer andThen(FailableBiConsumer failableBiConsumer) {
        return FailableBiConsumers.andThen(this, failableBiConsumer);
    }

    // Rethrows the exception unchanged, without wrapping checked ones
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
