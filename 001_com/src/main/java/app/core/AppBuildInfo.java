package app.core;

/**
 * Counters kept for the statistics of this run.
 */
public class AppBuildInfo {
    /** How many page states were recorded since the states were last cleared. */
    public static int recordStateCount;
    /** The platform's deep version, sent with SkyEye's perf events; the tree sets none, so it stays 0. */
    public static int deepVersion;
}
