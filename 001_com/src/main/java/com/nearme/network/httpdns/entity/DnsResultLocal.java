package com.nearme.network.httpdns.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * An HttpDNS answer as stored for one network: the domains' infos and the answer's timings (ms).
 */
public class DnsResultLocal implements Serializable {

    private static final long serialVersionUID = 1L;

    public Map<String, DnsInfoLocal> dnsInfoMap = new HashMap<String, DnsInfoLocal>();
    public long lastIpInterval;
    public long updateInterval;
    public long keepTime;
    public long recvTime;

    public static String formatDnsInfoMap(Map<String, DnsInfoLocal> dnsInfoMap) {
        if (dnsInfoMap == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, DnsInfoLocal> entry : dnsInfoMap.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return "DnsResultLocal{recvTime=" + recvTime + ", updateInterval=" + updateInterval + ", lastIpInterval="
                + lastIpInterval + ", keepTime=" + keepTime + ", dnsInfoMap=\n" + formatDnsInfoMap(dnsInfoMap) + "}";
    }
}
