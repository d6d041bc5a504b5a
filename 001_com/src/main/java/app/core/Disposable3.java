/*
 * Contract for an object that can be released and asked whether it already was.
 */
package app.core;

public interface Disposable3 {
    void dispose();

    boolean isDisposed();
}
