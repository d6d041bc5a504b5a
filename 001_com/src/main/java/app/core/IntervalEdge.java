package app.core;

/**
 * One boundary of an {@link IntervalNode}'s range: d is its position.
 */
public class IntervalEdge {
    public int d;
}
