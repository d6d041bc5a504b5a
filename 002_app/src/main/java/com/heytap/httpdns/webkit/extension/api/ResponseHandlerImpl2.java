/*
 * Stores the given CoreRegistry. The constructor also creates a lazy logger value without keeping
 * it, and the static block builds a ResponseConfig(0) at class load.
 */
package com.heytap.httpdns.webkit.extension.api;

import app.core.v100800.ResponseConfig;

import com.heytap.nearx.taphttp.core.CoreRegistry;

public final class ResponseHandlerImpl2 {
    public final CoreRegistry core;

    static {
        new ResponseConfig(0);
    }

    public ResponseHandlerImpl2(final CoreRegistry core) {
        this.core = core;
        kotlin.a_2.a(new ResponseHandlerImpl$logger$2(this));
    }
}
