package com.ixtavio.process.bridge.provider;

/**
 * The bridge call could not reach its target (no provider answers for the authority).
 */
public class BridgeDispatchException extends BridgeException {

    public BridgeDispatchException(String message, int code, Throwable cause) {
        super(message, code, cause);
    }
}
