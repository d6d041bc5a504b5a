package app.core.v100800;

/** The network feature a connectivity change is reported to. */
public final class NetworkCallbackHolder {
    public final Object network;

    public NetworkCallbackHolder(Object network) {
        this.network = network;
    }
}
