package com.heytap.tbl.webkit;

/**
 * The engine-neutral form of an http authentication handler.
 */
public class HttpAuthHandler extends android.webkit.HttpAuthHandler {
    public HttpAuthHandler() {
    }
}
