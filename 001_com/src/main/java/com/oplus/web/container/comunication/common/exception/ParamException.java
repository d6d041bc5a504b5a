package com.oplus.web.container.comunication.common.exception;

/**
 * Thrown by a JS API handler when the page's parameters are missing or wrong; the call is answered
 * as illegal.
 */
public class ParamException extends Exception {
    public ParamException(String message) {
        super(message);
    }
}
