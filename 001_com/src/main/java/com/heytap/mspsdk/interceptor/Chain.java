package com.heytap.mspsdk.interceptor;

/**
 * One step of a call through the SDK's interceptors: the call, its request, and the way on to the
 * next interceptor (or the call itself) with a request.
 */
public interface Chain<Q, R, C> {
    C call();

    Q request();

    R proceed(Q request);
}
