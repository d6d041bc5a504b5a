/*
 * Checked exception that carries only a message, used to report that decoding failed.
 */
package org.brivirel.dispatch.decode;

/**
 * 解码异常类
 */
public class DecoderException extends Exception {

    // Fixed UID for serialization
    private static final long serialVersionUID = -1315051953604789788L;

    public DecoderException(String msg) {
        super(msg);
    }
}
