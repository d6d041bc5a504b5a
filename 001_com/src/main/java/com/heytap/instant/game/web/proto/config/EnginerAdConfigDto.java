/*
 * Carries one ad setting for protostuff serialization: an ad type code string and a flag for
 * whether that ad is not shown.
 */
package com.heytap.instant.game.web.proto.config;

import io.protostuff.Tag;

public class EnginerAdConfigDto {

    /**
     * 广告code
     */
    @Tag(1)
    private String adTypeCode;

    /**
     * 是否不展示
     */
    @Tag(2)
    private Boolean forBiddenOpenAd;

    @Override
    public String toString() {
        return "EnginerAdConfigDto{" +
                "adTypeCode='" + adTypeCode + '\'' +
                ", forBiddenOpenAd=" + forBiddenOpenAd +
                '}';
    }

    public String getAdTypeCode() {
        return adTypeCode;
    }
    /**
     * Boxed Boolean: null means the flag was never set, and unboxing it directly throws
     * NullPointerException.
     */
    public Boolean getForBiddenOpenAd() {
        return forBiddenOpenAd;
    }
    public void setAdTypeCode(String adTypeCode) {
        this.adTypeCode = adTypeCode;
    }
    public void setForBiddenOpenAd(Boolean forBiddenOpenAd) {
        this.forBiddenOpenAd = forBiddenOpenAd;
    }
}
