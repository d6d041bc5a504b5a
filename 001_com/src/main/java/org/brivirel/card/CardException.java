/*
 * Runtime exception that carries an integer code with its wrapped cause, read back through
 * getCode.
 */
package org.brivirel.card;

public class CardException extends RuntimeException {
    private final int mCode;

    public CardException(int code, Throwable cause) {
        super(cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
