package app.core;

/**
 * A callback of any shape; PairCallback is one. No member of it is called.
 */
public interface Callback {
}
