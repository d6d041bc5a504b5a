package com.oplus.ortc.engine.def;

/**
 * Enumeration of room connection states.
 */
public enum RoomConnectState {
    /**
     * NEW is the starting state, before any connection attempt.
     */
    NEW,
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    CLOSED,
    FAILED
}
