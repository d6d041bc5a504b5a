package com.nearme.network.internal;

/**
 * A request whose answer is turned into a T by parseNetworkResponse.
 */
public abstract class BaseRequest<T> extends Request {

    public BaseRequest(String url) {
        super(url);
    }

    public BaseRequest(int method, String url) {
        super(method, url);
    }

    public abstract T parseNetworkResponse(NetworkResponse response);
}
