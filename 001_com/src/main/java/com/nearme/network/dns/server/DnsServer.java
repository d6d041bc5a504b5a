package com.nearme.network.dns.server;

import java.io.Serializable;

/**
 * A public DNS server asked when a host cannot be resolved otherwise. Servers keep the order they
 * were listed in when sorted.
 */
public class DnsServer implements Serializable, Comparable<DnsServer> {

    private static final long serialVersionUID = 1L;

    private final String desc;
    private final String address;
    private final int port;

    public DnsServer(String desc, String address, int port) {
        this.desc = desc;
        this.address = address;
        this.port = port;
    }

    public String getDesc() {
        return desc;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    @Override
    public int compareTo(DnsServer another) {
        return 0;
    }

    @Override
    public String toString() {
        return desc + "(" + address + ":" + port + ")";
    }
}
