package com.ixtavio.process.bridge.provider;

/**
 * A call across the process bridge failed; the code says how.
 */
public class BridgeException extends Exception {

    private final int mCode;

    public BridgeException(String message, int code) {
        super(message);
        mCode = code;
    }

    public BridgeException(String message, int code, Throwable cause) {
        super(message, cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
