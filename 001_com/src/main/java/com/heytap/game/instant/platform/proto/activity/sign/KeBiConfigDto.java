/*
 * Holds a voucher configuration as plain data: its name, type, threshold, count, validity times,
 * scope, discount, cap and blacklist flag. It is serialized by protostuff by @Tag number. The tags
 * start at 2 and skip 1, 4, 7, 10 and 16, but decoding matches by number, so the gaps do not
 * affect it.
 */
package com.heytap.game.instant.platform.proto.activity.sign;

import io.protostuff.Tag;

public class KeBiConfigDto {
    @Tag(2)
    private Long configId;

    @Tag(3)
    private String voucherName;

    /**
     * type, minConsumption, count and maxCounteract are primitive ints, so absent values decode as
     * 0, and a missing threshold cannot be told apart from a zero threshold.
     */
    @Tag(5)
    private int type;

    @Tag(6)
    private int minConsumption;

    @Tag(8)
    private int count;

    /**
     * expireTime and effectiveTime are boxed Longs and may be null, whereas RebatePrizeDto stores
     * fields of these names as String.
     */
    @Tag(9)
    private Long expireTime;

    @Tag(11)
    private String scope;

    /**
     * scopeType is boxed while type is primitive, so only scopeType can be null.
     */
    @Tag(12)
    private Integer scopeType;

    @Tag(13)
    private Long effectiveTime;

    /**
     * A primitive float that defaults to 0.0 when absent. 0.9 is stored as roughly 0.8999999762,
     * so compare it with a tolerance rather than with ==.
     */
    @Tag(14)
    private float vouDiscount;

    @Tag(15)
    private int maxCounteract;

    /**
     * Primitive, so absent input reads as false.
     */
    @Tag(17)
    private boolean containsBlacklist;


    /**
     * Prints the fields in declaration order, which matches increasing tag order in this class.
     */
    @Override
    public String toString() {
        return "KeBiConfigDto{" +
                "configId=" + configId +
                ", voucherName='" + voucherName + '\'' +
                ", type=" + type +
                ", minConsumption=" + minConsumption +
                ", count=" + count +
                ", expireTime=" + expireTime +
                ", scope='" + scope + '\'' +
                ", scopeType=" + scopeType +
                ", effectiveTime=" + effectiveTime +
                ", vouDiscount=" + vouDiscount +
                ", maxCounteract=" + maxCounteract +
                ", containsBlacklist=" + containsBlacklist +
                '}';
    }

    public Long getConfigId() {
        return configId;
    }

    public int getCount() {
        return count;
    }

    public Long getEffectiveTime() {
        return effectiveTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public int getMaxCounteract() {
        return maxCounteract;
    }

    public int getMinConsumption() {
        return minConsumption;
    }

    public String getScope() {
        return scope;
    }

    public Integer getScopeType() {
        return scopeType;
    }

    public int getType() {
        return type;
    }

    public float getVouDiscount() {
        return vouDiscount;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public boolean isContainsBlacklist() {
        return containsBlacklist;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setContainsBlacklist(boolean containsBlacklist) {
        this.containsBlacklist = containsBlacklist;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEffectiveTime(Long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public void setMaxCounteract(int maxCounteract) {
        this.maxCounteract = maxCounteract;
    }

    public void setMinConsumption(int minConsumption) {
        this.minConsumption = minConsumption;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setScopeType(Integer scopeType) {
        this.scopeType = scopeType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVouDiscount(float vouDiscount) {
        this.vouDiscount = vouDiscount;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }
}
