/*
 * Holds a volatile long sequence number; the int constructor argument is ignored and the number
 * starts at zero.
 */
package app.core.v100800;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SequenceCounter {
    private volatile long sequenceNumber;

    static {
        AtomicLongFieldUpdater.newUpdater(SequenceCounter.class, "sequenceNumber");
    }

    public SequenceCounter(int i) {
        this();
    }

    private SequenceCounter() {
    }
}
