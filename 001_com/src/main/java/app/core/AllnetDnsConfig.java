package app.core;

/**
 * All-net http-dns (a third-party resolver for hosts off the white list): on or off, its region and
 * the app id and secret its requests are signed with.
 */
public class AllnetDnsConfig {
    private final boolean enabled;
    private final String region;
    private final String appId;
    private final String appSecret;

    public AllnetDnsConfig(boolean enabled) {
        this(enabled, "", "", "");
    }

    public AllnetDnsConfig(boolean enabled, String region, String appId, String appSecret) {
        this.enabled = enabled;
        this.region = region == null ? "" : region;
        this.appId = appId == null ? "" : appId;
        this.appSecret = appSecret == null ? "" : appSecret;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String region() {
        return region;
    }

    public String appId() {
        return appId;
    }

    public String getAppId() {
        return appId;
    }

    /** The key requests are signed for: the app id. */
    public String appKey() {
        return appId;
    }

    public String appSecret() {
        return appSecret;
    }

    public String getAppSecret() {
        return appSecret;
    }

    @Override
    public String toString() {
        return "AllnetDnsConfig(enabled=" + enabled + ", region=" + region + ", appId=" + appId + ")";
    }
}
