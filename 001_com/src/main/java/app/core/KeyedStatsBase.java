package app.core;

/**
 * Base of CounterStatsBase: the key it is made with.
 */
public abstract class KeyedStatsBase<E> {
    public final int key;

    public KeyedStatsBase(int key) {
        this.key = key;
    }
}
