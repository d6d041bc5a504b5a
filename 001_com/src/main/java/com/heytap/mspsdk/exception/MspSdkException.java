package com.heytap.mspsdk.exception;

/**
 * Failure of an MSP SDK call, with the SDK's error code beside the message.
 */
public class MspSdkException extends RuntimeException {
    private final int errorCode;

    public MspSdkException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
    }

    public MspSdkException(String errorMsg, Throwable cause, int errorCode) {
        super(errorMsg, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
