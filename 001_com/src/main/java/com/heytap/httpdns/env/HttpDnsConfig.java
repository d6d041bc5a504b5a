package com.heytap.httpdns.env;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Switches and identity of the http-dns client: whether it is on, the region and app version sent to
 * the server, the optional app-id suffix ("aug") that keeps several products' unit sets apart, and the
 * hosts to treat as white-listed before the server list arrives.
 */
public class HttpDnsConfig {
    private final boolean enableHttpDns;
    private final String region;
    private final String appVersion;
    private final String aug;
    private final boolean enableDnUnitSet;
    private final List<String> innerWhiteList;
    private final String routeExtra;

    public HttpDnsConfig(boolean enableHttpDns, String region, String appVersion) {
        this(enableHttpDns, region, appVersion, "", true, new ArrayList<String>(), "");
    }

    public HttpDnsConfig(boolean enableHttpDns, String region, String appVersion, String aug,
                         boolean enableDnUnitSet, List<String> innerWhiteList, String routeExtra) {
        this.enableHttpDns = enableHttpDns;
        this.region = region == null ? "" : region;
        this.appVersion = appVersion == null ? "" : appVersion;
        this.aug = aug == null ? "" : aug;
        this.enableDnUnitSet = enableDnUnitSet;
        this.innerWhiteList = innerWhiteList == null ? new ArrayList<String>() : innerWhiteList;
        this.routeExtra = routeExtra == null ? "" : routeExtra;
    }

    public boolean getEnableHttpDns() {
        return enableHttpDns;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionUpper() {
        return region.toUpperCase(Locale.ROOT);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String aug() {
        return aug;
    }

    public boolean isEnableDnUnitSet() {
        return enableDnUnitSet;
    }

    public List<String> getInnerWhiteList() {
        return innerWhiteList;
    }

    public String routeExtra() {
        return routeExtra;
    }

    @Override
    public String toString() {
        return "HttpDnsConfig(enableHttpDns=" + enableHttpDns + ", region=" + region + ", appVersion="
                + appVersion + ", aug=" + aug + ", innerWhiteList=" + innerWhiteList + ")";
    }
}
