package com.nearme.network.request;

import com.nearme.network.internal.NetRequestBody;

/**
 * Post请求Request: the body comes from getRequestBody and is gzip-compressed unless gzip() says no.
 */
public abstract class PostRequest extends IRequest {

    public abstract NetRequestBody getRequestBody();

    public boolean gzip() {
        return true;
    }
}
