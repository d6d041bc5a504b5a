// Stand-in for the LeLink cast SDK (com.hpplay, not served): a discovered mDNS service (called members only).
package com.hpplay.sdk.source.mdns;

import java.net.InetAddress;
import java.util.Map;

public class ServiceInstance {
    private final ServiceName name;
    private final InetAddress[] addresses;
    private final int port;
    private final Map textAttributes;

    public ServiceInstance(ServiceName name, InetAddress[] addresses, int port, Map textAttributes) {
        this.name = name;
        this.addresses = addresses;
        this.port = port;
        this.textAttributes = textAttributes;
    }

    public ServiceName getName() {
        return name;
    }

    public InetAddress[] getAddresses() {
        return addresses;
    }

    public int getPort() {
        return port;
    }

    public Map getTextAttributes() {
        return textAttributes;
    }

    @Override
    public String toString() {
        return name + ":" + port;
    }
}
