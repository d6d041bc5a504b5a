/*
 * Callback registered per message id that receives the payload bytes before decoding.
 */
package com.nearme.play.net.websocket.core;

public interface IProtoHandler
{
    void handle(int msgId, byte[] protoBytes);
}
