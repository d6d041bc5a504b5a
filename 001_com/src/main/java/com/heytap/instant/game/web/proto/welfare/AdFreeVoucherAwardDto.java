/*
 * Holds one ad-free voucher award as a plain protostuff message: six nullable fields, read and
 * written through getters and setters, with no checks or derived values. The @Tag numbers, not the
 * field names, identify each field on the wire, so they must stay unique and unchanged.
 */
package com.heytap.instant.game.web.proto.welfare;

import io.protostuff.Tag;

/**
 * 无广告券
 */
public class AdFreeVoucherAwardDto {

    /**
     * 券唯一id
     */
    @Tag(1)
    private String voucherId;
    /**
     * 领取的券配置id
     */
    @Tag(2)
    private Long configId;
    /**
     * 领取的券名称
     */
    @Tag(3)
    private String voucherName;
    /**
     * 领取的券状态
     */
    @Tag(4)
    private Integer voucherState;

    /**
     * 优惠券生效时间
     */
    @Tag(5)
    private Long effectTime;
    /**
     * 优惠券过期时间
     */
    @Tag(6)
    private Long effectEndTime;

    /**
     * Concatenation prints any unset field as null, and the two time fields print as raw numbers.
     */
    @Override
    public String toString() {
        return "AdFreeVoucherAwardDto{" +
                "voucherId='" + voucherId + '\'' +
                ", configId=" + configId +
                ", voucherName='" + voucherName + '\'' +
                ", voucherState=" + voucherState +
                ", effectTime=" + effectTime +
                ", effectEndTime=" + effectEndTime +
                '}';
    }

    /**
     * Returns the boxed value, which is null when it was never set, so unbox it with care.
     */
    public Long getConfigId() {
        return configId;
    }

    public Long getEffectEndTime() {
        return effectEndTime;
    }

    public Long getEffectTime() {
        return effectTime;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public Integer getVoucherState() {
        return voucherState;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setEffectEndTime(Long effectEndTime) {
        this.effectEndTime = effectEndTime;
    }

    public void setEffectTime(Long effectTime) {
        this.effectTime = effectTime;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    /**
     * Accepts any Integer, including null; no state value is validated here.
     */
    public void setVoucherState(Integer voucherState) {
        this.voucherState = voucherState;
    }
}
