package com.oplus.web.container.comunication.common.exception;

/**
 * Thrown by a JS API handler whose work the host app has not supplied; the call is answered as
 * unsupported.
 */
public class NotImplementException extends Exception {
    public NotImplementException(String message) {
        super(message);
    }
}
