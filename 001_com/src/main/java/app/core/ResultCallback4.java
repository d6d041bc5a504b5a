/*
 * Generic callback that delivers one value of type T to onResult.
 */
package app.core;

public interface ResultCallback4<T> {
    void onResult(T data);
}
