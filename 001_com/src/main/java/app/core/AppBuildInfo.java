package app.core;

/**
 * Counters kept for the statistics of this run.
 */
public class AppBuildInfo {
    /** How many page states were recorded since the states were last cleared. */
    public static int recordStateCount;
}
