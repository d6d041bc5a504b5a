/*
 * JsonRequest subtype that only forwards a URL, and optionally a method code, to its parent.
 */
package com.nearme.network.proto;

import app.core.JsonRequest;

public class ProtoRequst<T> extends JsonRequest<T> {

    public ProtoRequst(String url) {
        super(url);
    }

    public ProtoRequst(int method, String url) {
        super(method, url);
    }
}
