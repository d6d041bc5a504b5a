/*
 * Stores the given CoreRegistry. Construction also creates a lazy logger value that is not kept,
 * and the static block builds a RedirectConfig(0) once at class load.
 */
package com.heytap.httpdns.webkit.extension.api;

import app.core.v100800.RedirectConfig;

import com.heytap.nearx.taphttp.core.CoreRegistry;

public final class RedirectFollowUpHandlerImpl2 {
    public final CoreRegistry core;

    static {
        new RedirectConfig(0);
    }

    public RedirectFollowUpHandlerImpl2(final CoreRegistry core) {
        this.core = core;
        kotlin.a_2.a(new RedirectFollowUpHandlerImpl$logger$2(this));
    }
}
