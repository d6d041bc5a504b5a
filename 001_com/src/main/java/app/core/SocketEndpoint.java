package app.core;

import java.net.InetAddress;

/**
 * Declares a socket endpoint as an address, a port and a timeout.
 */
public interface SocketEndpoint {
	int getTimeout();
	InetAddress getAddress();
	int getPort();
}
