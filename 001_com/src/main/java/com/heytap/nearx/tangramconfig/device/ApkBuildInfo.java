package com.heytap.nearx.tangramconfig.device;

import java.util.HashMap;
import java.util.Map;

/**
 * Build facts of the host apk that select which configs the server hands out: channel, build
 * number, region, the adg bucket, an optional brand and free custom parameters.
 */
public class ApkBuildInfo {

    private final String channelId;
    private final String buildNo;
    private final String region;
    private final int adg;
    private String brand = "";
    private final Map<String, String> customParams = new HashMap<>();

    public ApkBuildInfo() {
        this("", "", "", 0);
    }

    public ApkBuildInfo(String channelId, String buildNo, String region) {
        this(channelId, buildNo, region, 0);
    }

    public ApkBuildInfo(String channelId, String buildNo, String region, int adg) {
        this.channelId = channelId == null ? "" : channelId;
        this.buildNo = buildNo == null ? "" : buildNo;
        this.region = region == null ? "" : region;
        this.adg = adg;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getBuildNo() {
        return buildNo;
    }

    public String getRegion() {
        return region;
    }

    public int getAdg() {
        return adg;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand == null ? "" : brand;
    }

    public Map<String, String> getCustomParams() {
        return customParams;
    }

    public BuildKey buildKey(String productId) {
        return new BuildKey(productId, channelId, buildNo, region);
    }
}
