package app.core.v100800;

/**
 * Marks a method that answers a time in nanoseconds (NanoClock.nowNanos).
 */
public @interface NanoTime {
}
