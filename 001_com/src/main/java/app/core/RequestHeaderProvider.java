/*
 * Builds a throwaway request with an empty URL, lets the header interceptor's preIntercept fill
 * it, and returns the headers it ends up holding.
 */
package app.core;

import com.nearme.network.internal.Request;

import java.util.Map;

public class RequestHeaderProvider implements HttpProvider {
    public AbstractInterceptor headerInterceptor = new AbstractInterceptor();

    @Override
    public Map<String, String> getRequestHeaders() {
        Request request = new Request("");
        this.headerInterceptor.preIntercept(request);
        return request.getRequestHeader();
    }
}
