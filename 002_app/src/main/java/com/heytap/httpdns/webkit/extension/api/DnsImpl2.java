/*
 * Holds the CoreRegistry and a lazily created logger, and ExecutorHolder.lookup uses both to run
 * DNS lookups. The static block builds a DnsConfig(0) once when the class loads.
 */
package com.heytap.httpdns.webkit.extension.api;

import app.core.v100800.DnsApi;
import app.core.v100800.DnsConfig;
import app.core.v100800.Lazy;

import com.heytap.nearx.taphttp.core.CoreRegistry;

public final class DnsImpl2 implements DnsApi {
    public static final int DEFAULT_VALUE = 0;
    public final CoreRegistry core;
    /**
     * ExecutorHolder.lookup reads this through getValue() and casts the result to LoggerHelper.
     */
    public final Lazy logger;

    static {
        new DnsConfig(0);
    }

    public DnsImpl2(final CoreRegistry core) {
        this.core = core;
        this.logger = kotlin.a_2.a(new DnsImpl$logger$2(this));
    }
}
