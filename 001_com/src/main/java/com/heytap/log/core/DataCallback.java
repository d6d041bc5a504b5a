package com.heytap.log.core;

/**
 * @param <T> 数据类型
 * Description: 数据请求回调接口
 */

public interface DataCallback<T> {

    /**
     * Called with the requested data; this interface gives no way to report an error.
     */
    void onData(T result);
}
