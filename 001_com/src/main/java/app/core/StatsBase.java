package app.core;

/**
 * Base of PerfStats, which holds the values.
 */
public class StatsBase {
}
