package com.nearme.network.exception;

/**
 * A failed network call, carrying the cause and, when a connection was made, the server's ip.
 */
public class BaseDALException extends Exception {

    private String mTargetIp;

    public BaseDALException(String message) {
        super(message);
    }

    public BaseDALException(Throwable cause) {
        super(cause);
    }

    public BaseDALException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getTargetIp() {
        return mTargetIp;
    }

    public void setTargetIp(String targetIp) {
        mTargetIp = targetIp;
    }
}
