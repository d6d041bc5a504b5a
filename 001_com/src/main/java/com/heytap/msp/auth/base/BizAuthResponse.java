/*
 * Serializable result of a business authorization check: whether access was authorized, plus a
 * message.
 */
package com.heytap.msp.auth.base;

import java.io.Serializable;

public class BizAuthResponse implements Serializable {

    private boolean authorized;

    private String message;

    /**
     * Defaults to authorized false and a null message, so a response that is never filled in reads
     * as not authorized.
     */
    public BizAuthResponse() {

    }

    public BizAuthResponse(boolean authorized, String message) {
        this.authorized = authorized;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
