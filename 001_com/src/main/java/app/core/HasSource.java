package app.core;

/**
 * Exposes a CompletableSource.
 */
public interface HasSource {
   CompletableSource source();
}
