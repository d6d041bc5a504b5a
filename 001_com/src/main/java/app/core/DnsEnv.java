package app.core;

import com.heytap.httpdns.env.ApiEnv;

import java.util.Locale;

/**
 * The environment of the http-dns client: which servers ({@link ApiEnv}) and which region. All-net
 * http-dns is offered only in the CN region.
 */
public class DnsEnv {
    private final ApiEnv apiEnv;
    private final String region;

    public DnsEnv(ApiEnv apiEnv, String region) {
        this.apiEnv = apiEnv == null ? ApiEnv.RELEASE : apiEnv;
        this.region = region == null ? "" : region.toUpperCase(Locale.ROOT);
    }

    public ApiEnv apiEnv() {
        return apiEnv;
    }

    public ApiEnv getApiEnv() {
        return apiEnv;
    }

    public String region() {
        return region;
    }

    public String getRegion() {
        return region;
    }

    public boolean isRelease() {
        return apiEnv == ApiEnv.RELEASE;
    }

    public boolean isEnabled() {
        return "CN".equals(region);
    }

    @Override
    public String toString() {
        return "DnsEnv(apiEnv=" + apiEnv + ", region=" + region + ")";
    }
}
