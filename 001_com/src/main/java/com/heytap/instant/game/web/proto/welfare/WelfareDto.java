/*
 * Pairs one welfare entry with its claim flag, its award type and up to two award payloads, a
 * currency voucher and an ad-free voucher. It is a protostuff message with tags 1 to 5. Nothing
 * here links awardType to which payload is set, so either payload may be null.
 */
package com.heytap.instant.game.web.proto.welfare;

import io.protostuff.Tag;

public class WelfareDto {
    /**
     * 福利id
     */
    @Tag(1)
    private Long welfareId;
    /**
     * 是否领取
     */
    @Tag(2)
    private Boolean receiveWelfare;

    /**
     * 奖励类型
     */
    @Tag(3)
    private String awardType;

    /**
     * 可币消费券
     */
    @Tag(4)
    private KeBiVoucherAwardDto keBiVoucherAwardDto;

    /**
     * 无广告券
     */
    @Tag(5)
    private AdFreeVoucherAwardDto adFreeVoucherAwardDto;

    @Override
    public String toString() {
        // Nested DTOs are appended through their own toString, so the output embeds their full
        // field lists, and an absent payload prints as null.
        return "WelfareDto{" +
                "welfareId=" + welfareId +
                ", receiveWelfare=" + receiveWelfare +
                ", awardType='" + awardType + '\'' +
                ", keBiVoucherAwardDto=" + keBiVoucherAwardDto +
                ", adFreeVoucherAwardDto=" +
                adFreeVoucherAwardDto +
                '}';
    }

    public AdFreeVoucherAwardDto getAdFreeVoucherAwardDto() {
        return adFreeVoucherAwardDto;
    }

    public String getAwardType() {
        return awardType;
    }

    public KeBiVoucherAwardDto getKeBiVoucherAwardDto() {
        return keBiVoucherAwardDto;
    }

    /**
     * Returns a Boolean that may be null; assigning it straight to a boolean would throw
     * NullPointerException.
     */
    public Boolean getReceiveWelfare() {
        return receiveWelfare;
    }

    public Long getWelfareId() {
        return welfareId;
    }

    public void setAdFreeVoucherAwardDto(AdFreeVoucherAwardDto adFreeVoucherAwardDto) {
        this.adFreeVoucherAwardDto = adFreeVoucherAwardDto;
    }

    public void setAwardType(String awardType) {
        this.awardType = awardType;
    }

    public void setKeBiVoucherAwardDto(KeBiVoucherAwardDto keBiVoucherAwardDto) {
        this.keBiVoucherAwardDto = keBiVoucherAwardDto;
    }

    public void setReceiveWelfare(Boolean receiveWelfare) {
        this.receiveWelfare = receiveWelfare;
    }

    public void setWelfareId(Long welfareId) {
        this.welfareId = welfareId;
    }
}
