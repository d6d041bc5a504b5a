/*
 * Generic request base that only passes a request type and URL, or a URL alone, to the matching
 * BaseRequest constructor.
 */
package app.core;

import com.nearme.network.internal.BaseRequest;

public abstract class AbstractRequest<T> extends BaseRequest<T> {
    public AbstractRequest(int requestType, String requestUrl) {
        super(requestType, requestUrl);
    }

    public AbstractRequest(String requestUrl) {
        super(requestUrl);
    }
}
