/*
 * Stores the given CoreRegistry. The constructor also creates a lazy logger value without keeping
 * it, and the static block builds a HeaderConfig(0) at class load.
 */
package com.heytap.httpdns.webkit.extension.api;

import app.core.v100800.HeaderConfig;

import com.heytap.nearx.taphttp.core.CoreRegistry;

public final class HeaderInterceptorImpl2 {
    public final CoreRegistry core;

    static {
        new HeaderConfig(0);
    }

    public HeaderInterceptorImpl2(final CoreRegistry core) {
        this.core = core;
        kotlin.a_2.a(new HeaderInterceptorImpl$logger$2(this));
    }
}
