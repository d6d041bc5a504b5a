package com.nearme.play.net.websocket.core;

/**
 * decoder
 */

public interface IDecoder
{
    /**
     * bindDecode
     * @param msgId message id
     * @param cls class to decode the message into
     */
    void bindDecoder(int msgId, Class<?> cls);

    /**
     * decode
     * @param msgId message id
     * @param bytes encoded message
     * @param <T> decoded type
     * @return decoded message, or null if no class is bound to msgId
     */
    <T> T decode(int msgId, byte[] bytes);
}
