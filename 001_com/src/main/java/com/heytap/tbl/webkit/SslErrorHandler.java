package com.heytap.tbl.webkit;

/**
 * The engine-neutral form of an ssl error handler.
 */
public class SslErrorHandler extends android.webkit.SslErrorHandler {
    public SslErrorHandler() {
    }
}
