/*
 * Hook interface called with a network request before it is handled and afterward with the
 * request, its response and any exception.
 */
package app.core;

import com.nearme.network.internal.NetworkResponse;
import com.nearme.network.internal.Request;

public interface Interceptor2 extends InterceptorCallback {
    void preIntercept(Request request);
    void afterIntercept(Request request, NetworkResponse response, Exception exception);
}
