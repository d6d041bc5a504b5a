package com.heytap.trace;

/**
 * How much of a call a trace records: nothing beyond the defaults, errors only, the host, the
 * uri, extra info, or everything.
 */
public enum TraceLevel {
    DEFAULT,
    ERROR,
    HOST,
    URI,
    INFO,
    FULL
}
