package com.ixtavio.process.bridge.provider;

/**
 * The bridge call's target refused it for a business reason.
 */
public class BridgeBizException extends BridgeException {

    public BridgeBizException(String message, int code) {
        super(message, code);
    }
}
