package app.core;

/**
 * What a DNS lookup is for: the host and, when known, the port the connection will use.
 */
public class DnsIndex {
    private final String host;
    private final Integer port;

    public DnsIndex(String host) {
        this(host, null);
    }

    public DnsIndex(String host, Integer port) {
        this.host = host == null ? "" : host;
        this.port = port;
    }

    public String host() {
        return host;
    }

    public String getHost() {
        return host;
    }

    public Integer port() {
        return port;
    }

    public Integer getPort() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DnsIndex)) return false;
        DnsIndex other = (DnsIndex) o;
        return host.equals(other.host) && (port == null ? other.port == null : port.equals(other.port));
    }

    @Override
    public int hashCode() {
        return host.hashCode() * 31 + (port == null ? 0 : port);
    }

    @Override
    public String toString() {
        return "DnsIndex(host=" + host + ", port=" + port + ")";
    }
}
