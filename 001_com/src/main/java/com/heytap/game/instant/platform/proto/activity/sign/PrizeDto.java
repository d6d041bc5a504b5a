/*
 * Wraps one prize as a numeric prizeType plus two nested configurations, a KeBiConfigDto and an
 * AdFreeConfigDto, serialized by protostuff under tags 1 to 3. Nothing here ties prizeType to
 * which nested object is set, so either or both may be null.
 */
package com.heytap.game.instant.platform.proto.activity.sign;

import io.protostuff.Tag;

public class PrizeDto {

    @Tag(1)
    private Integer prizeType;

    @Tag(2)
    private KeBiConfigDto keBiConfigDto;

    @Tag(3)
    private AdFreeConfigDto adFreeConfigDto;


    /**
     * Delegates to the nested toString methods, and a null nested object prints as null.
     */
    @Override
    public String toString() {
        return "PrizeDto{" +
                "prizeType=" + prizeType +
                ", keBiConfigDto=" + keBiConfigDto +
                ", adFreeConfigDto=" + adFreeConfigDto +
                '}';
    }

    public AdFreeConfigDto getAdFreeConfigDto() {
        return adFreeConfigDto;
    }

    public KeBiConfigDto getKeBiConfigDto() {
        return keBiConfigDto;
    }

    public Integer getPrizeType() {
        return prizeType;
    }

    public void setAdFreeConfigDto(AdFreeConfigDto adFreeConfigDto) {
        this.adFreeConfigDto = adFreeConfigDto;
    }

    public void setKeBiConfigDto(KeBiConfigDto keBiConfigDto) {
        this.keBiConfigDto = keBiConfigDto;
    }

    public void setPrizeType(Integer prizeType) {
        this.prizeType = prizeType;
    }
}
