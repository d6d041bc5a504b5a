/*
 * Lets a monitor's timed wait be passed where a FailableBiConsumer is expected, reading the first
 * argument as a Long of milliseconds and the second as an Integer of nanoseconds.
 */
package app.core;

import org.apache.commons.lang3.function.FailableBiConsumer;

// Calls wait(timeout, nanos) on the wrapped monitor.
public final class WaitBiConsumer implements FailableBiConsumer {
    public final Object monitor;

    public WaitBiConsumer(Object obj) {
        this.monitor = obj;
    }

    @Override // org.apache.commons.lang3.function.FailableBiConsumer
    public final void accept(Object obj, Object obj2) {
        try {
            // The caller must hold the monitor's lock, or wait throws
            // IllegalMonitorStateException. Arguments of other types throw ClassCastException.
            this.monitor.wait(((Long) obj).longValue(), ((Integer) obj2).intValue());
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The unchecked generic cast lets checked exceptions such as InterruptedException leave accept
     * unwrapped and undeclared. The RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override // org.apache.commons.lang3.function.FailableBiConsumer
    public FailableBiConsumer andThen(FailableBiConsumer failableBiConsumer) {
        return FailableBiConsumers.andThen(this, failableBiConsumer);
    }
}
