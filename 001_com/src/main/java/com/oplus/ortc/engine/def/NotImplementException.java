/*
 * Unchecked exception type, so methods can throw it without declaring it. Its four constructors
 * match those of RuntimeException.
 */
package com.oplus.ortc.engine.def;

public class NotImplementException extends RuntimeException {
    public NotImplementException() {
        super();
    }

    public NotImplementException(String message) {
        super(message);
    }

    public NotImplementException(String message, Throwable cause) {
        super(message,cause);
    }

    public NotImplementException(Throwable cause) {
        super(cause);
    }
}
