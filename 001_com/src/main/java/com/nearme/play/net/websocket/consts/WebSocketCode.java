package com.nearme.play.net.websocket.consts;

/**
 * Socket code
 */
public class WebSocketCode {
    /**
     * forcible disconnect, do not reconnect
     */
    public static final int FORCE_DISCONNECT = 4001;
    /**
     * active offline, do not reconnect
     */
    public static final int ACTIVE_CLOSE = 4002;
}
