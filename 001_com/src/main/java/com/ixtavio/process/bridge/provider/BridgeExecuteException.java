package com.ixtavio.process.bridge.provider;

/**
 * The bridge call reached its target, which failed to run it or answered with a wrong value.
 */
public class BridgeExecuteException extends BridgeException {

    public BridgeExecuteException(String message, int code) {
        super(message, code);
    }
}
