/*
 * Lists the connect, fail and close states of the receive and send transports.
 */
package com.oplus.ortc.engine.def;

public enum MediaConnectState {
    RECEIVE_TRANSPORT_CONNECTED,
    RECEIVE_TRANSPORT_FAILED,
    RECEIVE_TRANSPORT_CLOSED,

    SEND_TRANSPORT_CONNECTED,
    SEND_TRANSPORT_FAILED,
    SEND_TRANSPORT_CLOSED
}
