/*
 * Carries an error code and message for an IPC call refused by rate limiting; RateLimitInterceptor
 * throws it with code 3013 or 3014.
 */
package com.heytap.mspsdk.ratelimit;

import com.heytap.mspsdk.exception.MspSdkException;

public class MspRateLimitExceededException extends MspSdkException {

    public MspRateLimitExceededException(int errorCode, String errorMsg) {
        super(errorCode, errorMsg);
    }

    public MspRateLimitExceededException(String errorMsg, Throwable cause, int errorCode) {
        super(errorMsg, cause, errorCode);
    }
}
