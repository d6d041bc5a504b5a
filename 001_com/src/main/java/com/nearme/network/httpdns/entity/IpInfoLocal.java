package com.nearme.network.httpdns.entity;

import com.heytap.cdo.gslb.domain.dto.IpInfo;

import java.io.Serializable;

/**
 * One server address HttpDNS gave for a domain, as the request router uses it: protocol is the
 * url scheme. weight counts failures; at 10 the address is moved to the end of its list.
 */
public class IpInfoLocal implements Serializable {

    private static final long serialVersionUID = 1L;

    public String domain;
    public String ip;
    public int port;
    public String protocol;
    public int timeout;
    public String idc;
    public int weight;

    /**
     * Protocol 1 is https, any other value http.
     */
    public static IpInfoLocal fromIpInfo(IpInfo ipInfo, String domain) {
        IpInfoLocal local = new IpInfoLocal();
        local.domain = domain;
        local.ip = ipInfo.getIp();
        local.port = ipInfo.getPort();
        local.protocol = ipInfo.getProtocol() == 1 ? "https" : "http";
        local.timeout = ipInfo.getTimeout();
        local.idc = ipInfo.getIdc();
        return local;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IpInfoLocal)) {
            return false;
        }
        IpInfoLocal other = (IpInfoLocal) o;
        return port == other.port && equal(domain, other.domain) && equal(ip, other.ip)
                && equal(protocol, other.protocol);
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int result = domain == null ? 0 : domain.hashCode();
        result = 31 * result + (ip == null ? 0 : ip.hashCode());
        result = 31 * result + port;
        result = 31 * result + (protocol == null ? 0 : protocol.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return protocol + "://" + ip + ":" + port + "[" + domain + ",idc=" + idc + ",timeout=" + timeout
                + ",weight=" + weight + "]";
    }
}
