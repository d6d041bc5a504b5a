/*
 * Describes one endpoint entry as a protostuff message; equality, hashing and cloning all cover
 * the same five fields.
 */
package com.heytap.cdo.gslb.domain.dto;

import io.protostuff.Tag;

public class IpInfo implements Cloneable {
    @Tag(1)
    private String ip;
    @Tag(2)
    private int protocol;
    @Tag(3)
    private int port;
    @Tag(4)
    private int timeout;
    @Tag(5)
    private String idc;

    /**
     * Compares by exact class, so an instance of a subclass is never equal to an IpInfo. ip and
     * idc may be null, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IpInfo ipInfo = (IpInfo) o;

        if (protocol != ipInfo.protocol) return false;
        if (port != ipInfo.port) return false;
        if (timeout != ipInfo.timeout) return false;
        if (ip != null ? !ip.equals(ipInfo.ip) : ipInfo.ip != null) return false;
        return idc != null ? idc.equals(ipInfo.idc) : ipInfo.idc == null;
    }

    /**
     * Uses the same fields as equals, so equal objects get equal hashes, and a null string adds 0.
     * Example: ip null, protocol 1, port 0, timeout 0 and idc null step through 1, 31, 961 and
     * 29791, and the result is 29791.
     */
    @Override
    public int hashCode() {
        int result = ip != null ? ip.hashCode() : 0;
        result = 31 * result + protocol;
        result = 31 * result + port;
        result = 31 * result + timeout;
        result = 31 * result + (idc != null ? idc.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "IpInfo{" +
                "ip=" + ip +
                ", protocol=" + protocol +
                ", port=" + port +
                ", timeout=" + timeout +
                ", idc=" + idc +
                '}';
    }

    @Override
    public IpInfo clone() {
        try {
            return (IpInfo) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getIdc() {
        return idc;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
