package app.core;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Utilities for updating atomic variables only if the new value is more extreme.
 */
public class AtomicUpdater {
    /**
     * Only static helpers, so no instances are made.
     */
    private AtomicUpdater() {}

    /** Atomically updates the stored int value if {@code newValue} is greater. */
    public static void setMaxInt(AtomicInteger currentValue, int newValue) {
        // CAS loop: the value is re-read after each failed compareAndSet, and the loop exits once
        // newValue no longer beats the stored value. Equal values are never written.
        for (int oldValue = currentValue.get();
                newValue > oldValue;
                oldValue = currentValue.get()) {
            if (currentValue.compareAndSet(oldValue, newValue)) {
                return;
            }
        }
    }

    /** Atomically updates the stored long value if {@code newValue} is greater. */
    public static void setMaxLong(AtomicLong currentValue, long newValue) {
        for (long oldValue = currentValue.get();
                newValue > oldValue;
                oldValue = currentValue.get()) {
            if (currentValue.compareAndSet(oldValue, newValue)) {
                return;
            }
        }
    }

    /** Atomically updates the stored int value if {@code newValue} is less. */
    public static void setMinInt(AtomicInteger currentValue, int newValue) {
        for (int oldValue = currentValue.get();
                newValue < oldValue;
                oldValue = currentValue.get()) {
            if (currentValue.compareAndSet(oldValue, newValue)) {
                return;
            }
        }
    }

    /** Atomically updates the stored long value if {@code newValue} is less. */
    public static void setMinLong(AtomicLong currentValue, long newValue) {
        for (long oldValue = currentValue.get();
                newValue < oldValue;
                oldValue = currentValue.get()) {
            if (currentValue.compareAndSet(oldValue, newValue)) {
                return;
            }
        }
    }
}
