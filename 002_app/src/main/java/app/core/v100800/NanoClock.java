/*
 * Reports the current time as a long, marked with NanoTime.
 */
package app.core.v100800;

public interface NanoClock {

    @NanoTime
    long nowNanos();
}
