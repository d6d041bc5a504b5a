package app.core;

/**
 * Base of ObservableValue; its callers use no members.
 */
public interface ValueSource<T> {
}
