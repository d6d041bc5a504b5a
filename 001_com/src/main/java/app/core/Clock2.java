package app.core;

/**
 * The clock LatencyTracker times its items by: wall-clock milliseconds (chosen here: the tree does not say which clock).
 */
public final class Clock2 {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
