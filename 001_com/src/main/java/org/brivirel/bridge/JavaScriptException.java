package org.brivirel.bridge;

/** An error thrown by script running in the JS engine. */
public class JavaScriptException extends RuntimeException {
    public JavaScriptException(String message) {
        super(message);
    }

    public JavaScriptException(String message, Throwable cause) {
        super(message, cause);
    }
}
