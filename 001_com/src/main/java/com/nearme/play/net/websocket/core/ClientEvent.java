/*
 * Lists the connection lifecycle events and the handler type fired for them; WSClient keeps one
 * handler per event, indexed by ordinal, and passes itself and an event parameter.
 */
package com.nearme.play.net.websocket.core;

public class ClientEvent
{
    public enum EventType
    {
        ON_START_CONNECT,
        ON_CONNECTED,
        ON_CONNECT_TIMEOUT,

        ON_DISCONNECTED,
        ON_RECEIVE_DATA,

        ON_ERROR,

        ON_START_RECONNECT,
        ON_RECONNECTED,
        ON_RECONNECTED_FAIL,

        // number of event types, not an event itself
        EVENT_TYPE_MAX,
    }

    public interface DefaultEventHandler
    {
        void onEvent(IClient reqClient, Object handlerParam);
    }
}
