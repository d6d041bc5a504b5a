/*
 * Combines a DiscountZoneBannerDto and a DiscountZoneRewardDto into one protostuff response, each
 * under its own tag. Either one may be null if it was never set. toString relies on each nested
 * object's own toString.
 */
package com.heytap.instant.game.web.proto.discount;

import io.protostuff.Tag;

public class DiscountZoneConfigRsp {

    @Tag(1)
    private DiscountZoneBannerDto bannerDto;
    @Tag(2)
    private DiscountZoneRewardDto rewardDto;

    public DiscountZoneBannerDto getBannerDto() {
        return bannerDto;
    }

    public DiscountZoneRewardDto getRewardDto() {
        return rewardDto;
    }

    public void setBannerDto(DiscountZoneBannerDto bannerDto) {
        this.bannerDto = bannerDto;
    }

    public void setRewardDto(DiscountZoneRewardDto rewardDto) {
        this.rewardDto = rewardDto;
    }

    @Override
    public String toString() {
        return "DiscountZoneConfigRsp{" + "bannerDto=" + bannerDto
                + ", rewardDto=" + rewardDto + '}';
    }
}
