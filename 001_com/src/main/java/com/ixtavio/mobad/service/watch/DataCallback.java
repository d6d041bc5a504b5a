/*
 * Defines a single-method callback that receives one value of type T.
 */
package com.ixtavio.mobad.service.watch;

public interface DataCallback<T> {
    void callback(T t);
}
