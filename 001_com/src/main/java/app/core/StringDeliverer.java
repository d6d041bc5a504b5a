package app.core;

import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.handshake.HandshakeBuilder;

/**
 * Combines HandshakeBuilder and ClientHandshake with delivery of a response body as a string.
 */
public interface StringDeliverer extends HandshakeBuilder, ClientHandshake {
	public void deliver(String body);
}
