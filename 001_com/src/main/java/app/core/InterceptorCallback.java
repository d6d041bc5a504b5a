package app.core;

import com.nearme.network.internal.Request;

/**
 * Decides per request whether an interceptor's pre and after callbacks run.
 */
public interface InterceptorCallback {

    boolean apply(Request request);
}
