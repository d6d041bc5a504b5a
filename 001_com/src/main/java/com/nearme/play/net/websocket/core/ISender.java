/*
 * Sends an already encoded byte array over a connection; IClient extends it.
 */
package com.nearme.play.net.websocket.core;

/**
 * sender
 */

public interface ISender
{
    void send(byte[] bytes);
}
