package app.core;

/**
 * Something that can be let go of; TextItem2 joins it with TextOverlay, and a coroutine wait's cancel handler
 * (DisposeOnCancel) disposes of one.
 */
public interface Disposable {
    void dispose();
}
