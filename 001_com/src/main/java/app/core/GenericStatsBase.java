package app.core;

/**
 * Base of StatsBase2, which holds the values.
 */
public abstract class GenericStatsBase<E> {
}
