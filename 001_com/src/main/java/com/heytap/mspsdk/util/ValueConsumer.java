/*
 * Single-method callback that receives one value of type T.
 */
package com.heytap.mspsdk.util;

public interface ValueConsumer<T> {
    void accept(T t);
}
