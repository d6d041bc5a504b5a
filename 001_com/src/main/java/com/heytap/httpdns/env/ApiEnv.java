package com.heytap.httpdns.env;

/**
 * Server environment the network SDK talks to.
 */
public enum ApiEnv {
    RELEASE,
    TEST,
    DEV
}
