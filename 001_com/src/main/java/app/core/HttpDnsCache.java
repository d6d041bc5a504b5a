package app.core;

import com.heytap.cdo.gslb.domain.dto.v2.UseHistory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The domains that requests were routed to each resolved IP for (HttpDnsRoute records them), so that a TLS
 * session with an IP-literal host can be checked against those domains (IpAwareHostnameVerifier); and the IP a
 * request to each domain last succeeded on (HttpDnsInterceptor marks it), the use histories HttpDnsManager3 sends
 * with its GSLB query.
 */
public final class HttpDnsCache {
    private static final Map<String, List<String>> HOSTS_BY_IP = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST_SUCC_IP_BY_DOMAIN = new ConcurrentHashMap<>();

    private HttpDnsCache() {
    }

    public static void recordIp(String ip, String domain) {
        List<String> hosts = HOSTS_BY_IP.computeIfAbsent(ip, key -> new ArrayList<>());
        synchronized (hosts) {
            if (!hosts.contains(domain)) {
                hosts.add(domain);
            }
        }
    }

    /** A copy of the domains recorded for the IP; null when none was. */
    public static List<String> getHostsForIp(String ip) {
        List<String> hosts = HOSTS_BY_IP.get(ip);
        if (hosts == null) {
            return null;
        }
        synchronized (hosts) {
            return new ArrayList<>(hosts);
        }
    }

    public static void markAvailable(String domain, String ip) {
        LAST_SUCC_IP_BY_DOMAIN.put(domain, ip);
    }

    public static List<UseHistory> getUseHistories() {
        List<UseHistory> histories = new ArrayList<>();
        for (Map.Entry<String, String> entry : LAST_SUCC_IP_BY_DOMAIN.entrySet()) {
            UseHistory history = new UseHistory();
            history.setDomain(entry.getKey());
            history.setLastSuccIp(entry.getValue());
            histories.add(history);
        }
        return histories;
    }
}
