package app.core;

import com.nearme.network.dns.server.DnsServer;

import java.io.Serializable;
import java.util.List;

/**
 * The addresses a public DNS server gave for a host; good for TTL_MILLIS after the answer.
 */
public class DnsCacheEntry implements Serializable {
    private static final long serialVersionUID = 1L;
    public static final long TTL_MILLIS = 10 * 60 * 1000L;

    public final String host;
    public final List<CachedAddress> addresses;
    public final DnsServer server;
    public final long createdMillis;

    public DnsCacheEntry(String host, List<CachedAddress> addresses, DnsServer server) {
        this.host = host;
        this.addresses = addresses;
        this.server = server;
        this.createdMillis = System.currentTimeMillis();
    }

    public boolean isValid() {
        long age = System.currentTimeMillis() - createdMillis;
        return age >= 0 && age < TTL_MILLIS;
    }

    public List<CachedAddress> getAddresses() {
        return addresses;
    }

    public static class CachedAddress implements Serializable {
        private static final long serialVersionUID = 1L;
        public final String host;
        public final byte[] bytes;

        public CachedAddress(String host, byte[] bytes) {
            this.host = host;
            this.bytes = bytes;
        }

        public String getHost() {
            return host;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }
}
