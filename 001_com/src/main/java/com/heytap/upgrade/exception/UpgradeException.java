package com.heytap.upgrade.exception;

/** A failed upgrade step with its SDK error code. */
public class UpgradeException extends Exception {
    public final int errorCode;

    public UpgradeException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
