/*
 * Carries a DNS lookup result as a protostuff message: a code, a main and a default list of IpInfo
 * entries, a ttl and an interval. The @Tag numbers fix each field's position in the serialized
 * form, so renumbering them breaks reading data written earlier.
 */
package com.heytap.cdo.gslb.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class DnsResultDto {
    @Tag(1)
    private int code;
    @Tag(2)
    private List<IpInfo> iplist;
    @Tag(3)
    private List<IpInfo> defaultList;
    @Tag(4)
    private int ttl;
    @Tag(5)
    private int interval;

    @Override
    public String toString() {
        return "DnsResultDto{" +
                "code=" + code +
                ", iplist=" + iplist +
                ", defaultList=" + defaultList +
                ", ttl=" + ttl +
                ", interval=" + interval +
                '}';
    }

    public int getCode() {
        return code;
    }


    public List<IpInfo> getDefaultList() {
        return defaultList;
    }


    public int getInterval() {
        return interval;
    }


    public List<IpInfo> getIplist() {
        return iplist;
    }


    public int getTtl() {
        return ttl;
    }


    public void setCode(int code) {
        this.code = code;
    }


    /**
     * Stores the given list by reference, and the getter returns that same list, so changes made
     * through either side are shared.
     */
    public void setDefaultList(List<IpInfo> defaultList) {
        this.defaultList = defaultList;
    }


    public void setInterval(int interval) {
        this.interval = interval;
    }


    public void setIplist(List<IpInfo> iplist) {
        this.iplist = iplist;
    }


    public void setTtl(int ttl) {
        this.ttl = ttl;
    }
}
