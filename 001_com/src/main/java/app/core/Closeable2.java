package app.core;

/**
 * Base of ClosableResource, which declares its close.
 */
public interface Closeable2 {
}
