package app.core.v100800;

/** Where and how a content presenter fetches: endpoint, policy and headers. */
public class NetworkConfig {
    public final Object endpoint;
    public final Object policy;
    public final Object headers;

    public NetworkConfig(Object endpoint, Object policy, Object headers) {
        this.endpoint = endpoint;
        this.policy = policy;
        this.headers = headers;
    }
}
