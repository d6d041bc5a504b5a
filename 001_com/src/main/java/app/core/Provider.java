/*
 * Single-method source that hands back a value of type T on request.
 */
package app.core;

public interface Provider<T> {
    T get();
}
