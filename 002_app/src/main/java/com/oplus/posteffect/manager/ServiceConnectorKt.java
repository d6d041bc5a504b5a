/*
 * Private constants for a service connector: a loop limit for getting the service, retry start
 * delay, ratio, maximum and reset values, three bind status codes, and a log tag.
 */
package com.oplus.posteffect.manager;

public final class ServiceConnectorKt {
    private static final int LOOP_LIMIT_GET_SERVICE = 5;
    private static final int RETRY_DELAY_RATIO = 2;
    private static final long RETRY_MAX_DELAY = 3600000;
    private static final long RETRY_RESET_TIME = 30000;
    private static final long RETRY_START_DELAY = 1000;

    private static final int STATUS_BIND_IN_PROGRESS = 102;
    private static final int STATUS_BIND_NOT_STARTED = 100;
    private static final int STATUS_BIND_SUCCESS = 101;

    private static final String TAG = "ServiceConnector";
}
