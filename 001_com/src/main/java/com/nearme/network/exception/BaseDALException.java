package com.nearme.network.exception;

/**
 * A failed network call, carrying the cause and, when a connection was made, the server's ip.
 */
public class BaseDALException extends Exception {

    private String mTargetIp;

    // No failure in the tree carries a code, so it stays 0 (chosen here).
    private int mErrorCode;

    public BaseDALException(String message) {
        super(message);
    }

    public BaseDALException(Throwable cause) {
        super(cause);
    }

    public BaseDALException(String message, Throwable cause) {
        super(message, cause);
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getTargetIp() {
        return mTargetIp;
    }

    public void setTargetIp(String targetIp) {
        mTargetIp = targetIp;
    }
}
