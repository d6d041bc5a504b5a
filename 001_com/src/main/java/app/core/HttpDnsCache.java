package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The domains that requests were routed to each resolved IP for (HttpDnsRoute records them), so that a TLS
 * session with an IP-literal host can be checked against those domains (IpAwareHostnameVerifier).
 */
public final class HttpDnsCache {
    private static final Map<String, List<String>> HOSTS_BY_IP = new ConcurrentHashMap<>();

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
}
