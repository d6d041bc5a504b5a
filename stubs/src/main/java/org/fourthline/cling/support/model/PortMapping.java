// Stand-in for cling (org.fourthline.cling, not served): a router port mapping of the Internet Gateway Device service (called members only).
package org.fourthline.cling.support.model;

public class PortMapping {

    public enum Protocol {
        UDP, TCP
    }

    private final boolean enabled;
    private final long leaseDurationSeconds;
    private final String remoteHost;
    private final int externalPort;
    private final int internalPort;
    private final String internalClient;
    private final Protocol protocol;
    private final String description;

    /** An enabled, unlimited mapping of one port, from any remote host. */
    public PortMapping(int port, String internalClient, Protocol protocol, String description) {
        this.enabled = true;
        this.leaseDurationSeconds = 0;
        this.remoteHost = null;
        this.externalPort = port;
        this.internalPort = port;
        this.internalClient = internalClient;
        this.protocol = protocol;
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getLeaseDurationSeconds() {
        return leaseDurationSeconds;
    }

    public boolean hasRemoteHost() {
        return remoteHost != null && remoteHost.length() > 0;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public int getExternalPort() {
        return externalPort;
    }

    public int getInternalPort() {
        return internalPort;
    }

    public String getInternalClient() {
        return internalClient;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public boolean hasDescription() {
        return description != null;
    }

    public String getDescription() {
        return description;
    }
}
