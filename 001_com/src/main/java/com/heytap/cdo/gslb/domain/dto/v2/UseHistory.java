/*
 * Pairs a domain with the last IP recorded as successful for it, serialized by protostuff under
 * tags 1 and 2; DnsRequest carries a list of these.
 */
package com.heytap.cdo.gslb.domain.dto.v2;

import io.protostuff.Tag;

public class UseHistory {

    @Tag(1)
    private String domain;
    @Tag(2)
    private String lastSuccIp;


    /**
     * Either field may be null and then prints as "null".
     */
    @Override
    public String toString() {
        return "UseHistory{" +
                "domain=" + domain +
                ", lastSuccIp=" + lastSuccIp +
                '}';
    }

    public String getDomain() {
        return domain;
    }

    public String getLastSuccIp() {
        return lastSuccIp;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setLastSuccIp(String lastSuccIp) {
        this.lastSuccIp = lastSuccIp;
    }
}
