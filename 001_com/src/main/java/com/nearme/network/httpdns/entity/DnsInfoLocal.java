package com.nearme.network.httpdns.entity;

import com.heytap.cdo.gslb.domain.dto.IpInfo;
import com.heytap.cdo.gslb.domain.dto.v2.DnsInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The addresses HttpDNS gave for one domain and when they were received. The server's intervals
 * are in seconds; here they are kept in milliseconds.
 */
public class DnsInfoLocal implements Serializable {

    private static final long serialVersionUID = 1L;

    public String domain;
    public List<IpInfoLocal> ipList = new ArrayList<IpInfoLocal>();
    public long lastIpInterval;
    public long updateInterval;
    public long keepTime;
    public long recvTime;

    public static DnsInfoLocal fromDnsInfo(DnsInfo dnsInfo, long recvTime) {
        DnsInfoLocal local = new DnsInfoLocal();
        local.domain = dnsInfo.getDomain();
        if (dnsInfo.getIpList() != null) {
            for (IpInfo ipInfo : dnsInfo.getIpList()) {
                if (ipInfo != null) {
                    local.ipList.add(IpInfoLocal.fromIpInfo(ipInfo, dnsInfo.getDomain()));
                }
            }
        }
        local.lastIpInterval = dnsInfo.getLastIpInterval() * 1000L;
        local.updateInterval = dnsInfo.getRefreshInterval() * 1000L;
        local.keepTime = dnsInfo.getKeepTime() * 1000L;
        local.recvTime = recvTime;
        return local;
    }

    /**
     * Has addresses and is younger than its keep time.
     */
    public boolean isValid() {
        return ipList != null && !ipList.isEmpty()
                && System.currentTimeMillis() - recvTime < keepTime;
    }

    @Override
    public String toString() {
        return "DnsInfoLocal{domain=" + domain + ", ipList=" + ipList + ", lastIpInterval=" + lastIpInterval
                + ", updateInterval=" + updateInterval + ", keepTime=" + keepTime + ", recvTime=" + recvTime + "}";
    }
}
