package app.core;

import java.net.InetAddress;

/**
 * Declares a socket address as a family, an address and a port.
 */
public interface SocketEndpoint {
	int getFamily();
	InetAddress getAddress();
	int getPort();
}
