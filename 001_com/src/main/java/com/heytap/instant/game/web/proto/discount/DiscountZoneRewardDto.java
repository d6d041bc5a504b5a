/*
 * Describes a reward as a type string, a KebiVoucherConfigSummaryDTO and a grant flag, numbered 1
 * to 3 for protostuff. DiscountZoneConfigRsp embeds this class as its rewardDto.
 */
package com.heytap.instant.game.web.proto.discount;

import com.heytap.game.instant.platform.proto.activity.welfare.KebiVoucherConfigSummaryDTO;

import io.protostuff.Tag;

public class DiscountZoneRewardDto {

    @Tag(1)
    private String rewardType;
    @Tag(2)
    private KebiVoucherConfigSummaryDTO keBiVoucherConfig;
    /**
     * grant is a primitive boolean, so it is false whenever it was not set. An unset value cannot
     * be told apart from an explicit false.
     */
    @Tag(3)
    private boolean grant;

    public KebiVoucherConfigSummaryDTO getKeBiVoucherConfig() {
        return keBiVoucherConfig;
    }

    public String getRewardType() {
        return rewardType;
    }

    public boolean isGrant() {
        return grant;
    }

    public void setGrant(boolean grant) {
        this.grant = grant;
    }

    public void setKeBiVoucherConfig(KebiVoucherConfigSummaryDTO keBiVoucherConfig) {
        this.keBiVoucherConfig = keBiVoucherConfig;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    @Override
    public String toString() {
        return "DiscountZoneRewardDto{" + "rewardType='" + rewardType + '\''
                + ", keBiVoucherConfig=" + keBiVoucherConfig
                + ", grant=" + grant + '}';
    }
}
