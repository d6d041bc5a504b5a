package app.core;

/**
 * A host and port pair, as the HOST header carries it ("host:port").
 */
public class HostAddress {
    public String host;
    public int port;

    public HostAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
