package org.brivirel.render.jsruntime.serialize;

/** Thrown when a serialized value is missing or has another type than the one asked for. */
public class SerializeException extends Exception {
    public SerializeException(String message) {
        super(message);
    }

    public SerializeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SerializeException(Throwable cause) {
        super(cause);
    }
}
