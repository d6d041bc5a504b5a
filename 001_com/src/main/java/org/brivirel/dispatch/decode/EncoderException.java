/*
 * Checked exception that carries only a message, used to report that encoding failed.
 */
package org.brivirel.dispatch.decode;

/**
 * 编码异常类
 */
public class EncoderException extends Exception {

    // Fixed UID for serialization
    private static final long serialVersionUID = 6722812237474429716L;

    public EncoderException(String msg) {
        super(msg);
    }
}
