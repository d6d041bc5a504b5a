/*
 * Wraps a v2 DNS response as a protostuff bean: an int code plus two DnsInfo lists, a main list
 * and a default list, tagged 1 to 3.
 */
package com.heytap.cdo.gslb.domain.dto.v2;

import io.protostuff.Tag;

import java.util.List;

public class DnsResult {

    @Tag(1)
    private int code;
    /**
     * Both lists are stored and returned by reference as given, with no null replacement, so
     * callers must handle a null list.
     */
    @Tag(2)
    private List<DnsInfo> dnsInfoList;
    @Tag(3)
    private List<DnsInfo> defaultDnsInfoList;


    @Override
    public String toString() {
        return "DnsResult{" +
                "code=" + code +
                ", dnsInfoList=" + dnsInfoList +
                ", defaultDnsInfoList=" + defaultDnsInfoList +
                '}';
    }

    public int getCode() {
        return code;
    }

    public List<DnsInfo> getDefaultDnsInfoList() {
        return defaultDnsInfoList;
    }

    public List<DnsInfo> getDnsInfoList() {
        return dnsInfoList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDefaultDnsInfoList(List<DnsInfo> defaultDnsInfoList) {
        this.defaultDnsInfoList = defaultDnsInfoList;
    }

    public void setDnsInfoList(List<DnsInfo> dnsInfoList) {
        this.dnsInfoList = dnsInfoList;
    }
}
