package app.core.v100800;

/**
 * What a channel client tells the peer about its own side: the calling app's package, its
 * signature, and the app name the peer is unfrozen for.
 */
public final class ChannelParams {
    public final String packageName;
    public final String signature;
    public final String extra;

    public ChannelParams(String packageName, String signature, String extra) {
        this.packageName = packageName;
        this.signature = signature;
        this.extra = extra;
    }
}
