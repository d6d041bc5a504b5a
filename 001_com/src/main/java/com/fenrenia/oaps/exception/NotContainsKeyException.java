package com.fenrenia.oaps.exception;

/**
 * Thrown by the typed getters of a parameter map when the map holds no entry under the asked key;
 * callers catch it to fall back to their default value.
 */
public class NotContainsKeyException extends Exception {

    public NotContainsKeyException(String key) {
        super("params not contains key: " + key);
    }
}
