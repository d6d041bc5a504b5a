/*
 * Carries one domain's resolution entry as a protostuff-serializable bean: the domain name, its
 * IpInfo list and four int interval and time settings, each bound to a fixed protostuff tag.
 * DnsResult holds lists of these entries.
 */
package com.heytap.cdo.gslb.domain.dto.v2;

import com.heytap.cdo.gslb.domain.dto.IpInfo;

import io.protostuff.Tag;

import java.util.List;

public class DnsInfo {

    @Tag(1)
    private String domain;
    @Tag(2)
    private List<IpInfo> ipList;
    @Tag(3)
    private int lastIpInterval;
    @Tag(4)
    private int refreshInterval;
    @Tag(5)
    private int keepTime;
    @Tag(6)
    private int sendInterval;


    /**
     * Concatenates every field, rendering ipList through the list's own toString, so a null list
     * prints as "null".
     */
    @Override
    public String toString() {
        return "DnsInfo{" +
                "domain=" + domain +
                ", ipList=" + ipList +
                ", lastIpInterval=" + lastIpInterval +
                ", refreshInterval=" + refreshInterval +
                ", keepTime=" + keepTime +
                ", sendInterval=" + sendInterval +
                '}';
    }

    public String getDomain() {
        return domain;
    }

    public List<IpInfo> getIpList() {
        return ipList;
    }

    public int getKeepTime() {
        return keepTime;
    }

    public int getLastIpInterval() {
        return lastIpInterval;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public int getSendInterval() {
        return sendInterval;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setIpList(List<IpInfo> ipList) {
        this.ipList = ipList;
    }

    public void setKeepTime(int keepTime) {
        this.keepTime = keepTime;
    }

    public void setLastIpInterval(int lastIpInterval) {
        this.lastIpInterval = lastIpInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public void setSendInterval(int sendInterval) {
        this.sendInterval = sendInterval;
    }
}
