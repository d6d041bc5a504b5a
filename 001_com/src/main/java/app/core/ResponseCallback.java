/*
 * Generic callback that hands a response of type T to deliver.
 */
package app.core;

public interface ResponseCallback<T> {

    public static final String RESPONSE_METHOD_NAME = "onResponse";

    /**
     * 投递返回值
     *
     * @param response
     */
    void deliver(T response);
}
