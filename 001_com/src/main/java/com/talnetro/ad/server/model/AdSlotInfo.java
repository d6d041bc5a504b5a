package com.talnetro.ad.server.model;

/**
 * The ad slot a load is for: the partner's ad id.
 */
public class AdSlotInfo {
    private final String adId;

    public AdSlotInfo(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }
}
