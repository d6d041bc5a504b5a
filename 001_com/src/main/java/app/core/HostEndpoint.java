/*
 * Mutable SocketEndpoint holding an address, port and timeout; constructors without a timeout use
 * 640. The String-host constructors resolve the name during construction with
 * InetAddress.getByName, which may block on a DNS lookup and throws UnknownHostException for names
 * that do not resolve.
 */
package app.core;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class HostEndpoint implements SocketEndpoint {
   public InetAddress address;
   public int port;
   public int timeout;

   public HostEndpoint(InetAddress address, int port, int timeout) {
      this.address = address;
      this.port = port;
      this.timeout = timeout;
   }

   @Override
   public int getTimeout() {
      return this.timeout;
   }

   @Override
   public InetAddress getAddress() {
      return this.address;
   }

   /**
    * Setters change the endpoint in place, so every holder of this instance sees the new values.
    */
   public void setAddress(InetAddress address) {
      this.address = address;
   }

   public void setTimeout(int timeout) {
      this.timeout = timeout;
   }

   public void setPort(int port) {
      this.port = port;
   }

   @Override
   public int getPort() {
      return this.port;
   }

   public HostEndpoint(InetAddress address, int port) {
      this(address, port, 640);
   }

   public HostEndpoint(String host, int port, int timeout) throws UnknownHostException {
      this(InetAddress.getByName(host), port, timeout);
   }

   public HostEndpoint(String host, int port) throws UnknownHostException {
      this(InetAddress.getByName(host), port, 640);
   }
}
