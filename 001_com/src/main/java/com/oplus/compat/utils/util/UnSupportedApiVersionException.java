package com.oplus.compat.utils.util;

/**
 * Thrown by the compat wrappers when the running Android or OS version has no backend for a call.
 */
public class UnSupportedApiVersionException extends Exception {

    public UnSupportedApiVersionException(String message) {
        super(message);
    }
}
