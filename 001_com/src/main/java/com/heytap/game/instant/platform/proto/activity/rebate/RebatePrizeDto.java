/*
 * Holds one rebate prize as plain data: its name, spending threshold, deduction, amount range,
 * grant count, validity times, cap, type and discount. It is serialized by protostuff by @Tag
 * number. Each value is set and read back unchanged, and nothing here checks ranges, such as
 * amountMin against amountMax.
 */
package com.heytap.game.instant.platform.proto.activity.rebate;

import io.protostuff.Tag;

/**
 * Description:返利奖品信息
 * <p>
 */
public class RebatePrizeDto {
    /**
     * Every numeric field except vouDiscount is a boxed Integer, so each one may be null when
     * absent and must be checked before unboxing.
     */
    @Tag(1)
    private String name;

    @Tag(2)
    private Integer minConsumption;

    @Tag(3)
    private Integer deduction;

    @Tag(4)
    private Integer playType;

    @Tag(5)
    private Integer amountMin;

    @Tag(6)
    private Integer amountMax;

    @Tag(7)
    private Integer grantNumber;
    /**
     * effectiveTime and expireTime are plain strings here, whereas KeBiConfigDto holds fields of
     * the same names as Long. Moving values between the two needs a parse whose format this class
     * does not fix.
     */
    @Tag(8)
    private String effectiveTime;
    @Tag(9)
    private String expireTime;

    @Tag(10)
    private Integer maxCounteract;
    /**
     * The field accepts any Integer, including null. Nothing here limits it to the codes listed in
     * the trailing comment.
     */
    @Tag(11)
    private Integer type; //0-普通代金券 1-折扣抵用券，2-随机抵扣券 3 随机折扣券
    /**
     * A primitive float, so it decodes as 0.0 when absent. A value such as 0.9 is held as the
     * nearest float, about 0.8999999762, so an exact equality test against the double 0.9 fails.
     */
    @Tag(12)
    private float vouDiscount; //0.9意味着9折

        @Override
    public String toString() {
        return "RebatePrizeDto{" +
                "name='" + name + '\'' +
                ", minConsumption=" + minConsumption +
                ", deduction=" + deduction +
                ", playType=" + playType +
                ", amountMin=" + amountMin +
                ", amountMax=" + amountMax +
                ", grantNumber=" + grantNumber +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", expireTime='" + expireTime + '\'' +
                ", maxCounteract=" + maxCounteract +
                        ", type=" + type +
                        ", vouDiscount=" + vouDiscount +
                '}';
    }

    public Integer getAmountMax() {
        return amountMax;
    }

    public Integer getAmountMin() {
        return amountMin;
    }


    public Integer getDeduction() {
        return deduction;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public Integer getGrantNumber() {
        return grantNumber;
    }

    public Integer getMaxCounteract() {
        return maxCounteract;
    }

    public Integer getMinConsumption() {
        return minConsumption;
    }

    public String getName() {
        return name;
    }

    public Integer getPlayType() {
        return playType;
    }

    public Integer getType() {
        return type;
    }

    public float getVouDiscount() {
        return vouDiscount;
    }

    public void setAmountMax(Integer amountMax) {
        this.amountMax = amountMax;
    }

    public void setAmountMin(Integer amountMin) {
        this.amountMin = amountMin;
    }

    public void setDeduction(Integer deduction) {
        this.deduction = deduction;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setGrantNumber(Integer grantNumber) {
        this.grantNumber = grantNumber;
    }

    public void setMaxCounteract(Integer maxCounteract) {
        this.maxCounteract = maxCounteract;
    }

    public void setMinConsumption(Integer minConsumption) {
        this.minConsumption = minConsumption;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVouDiscount(float vouDiscount) {
        this.vouDiscount = vouDiscount;
    }
}
