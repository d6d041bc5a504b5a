package com.talnetro.ad.server.model;

/**
 * Why an ad load failed: the partner's error code, when it gave one, and its message.
 */
public class AdError {
    private final String code;
    private final String message;

    public AdError(String message) {
        this(null, message);
    }

    public AdError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
