/*
 * Holds a voucher configuration as a protostuff message with fourteen tagged fields: identity and
 * name, type, validity window (effect type, days, start and expiry times, remaining time to
 * expiry), amount rules (fixed amount, maximum, minimum consumption, discount) and scope. Every
 * field is boxed, so each may be null when not set. The setters come before the field
 * declarations, which has no effect on serialization, because protostuff keys each field by its
 * tag number.
 */
package com.heytap.game.instant.platform.proto.activity.welfare;

import io.protostuff.Tag;

public class KebiVoucherConfigSummaryDTO {

    @Tag(1)
    private Long id;

    /**
     * Setters only assign: nothing here checks that effectiveTime precedes expireTime or relates
     * maxAmount to amountFixed, so consistency depends on whoever fills the object.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setVouName(String vouName) {
        this.vouName = vouName;
    }

    public void setVouType(Integer vouType) {
        this.vouType = vouType;
    }

    public void setEffectType(Integer effectType) {
        this.effectType = effectType;
    }

    public void setEffectDays(Integer effectDays) {
        this.effectDays = effectDays;
    }

    public void setEffectiveTime(Long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public void setAmountFixed(Integer amountFixed) {
        this.amountFixed = amountFixed;
    }

    public void setMaxAmount(Integer maxAmount) {
        this.maxAmount = maxAmount;
    }

    public void setMinConsume(Integer minConsume) {
        this.minConsume = minConsume;
    }

    /**
     * Float is binary floating point, so a discount such as 0.85 is stored approximately; compare
     * it with a tolerance rather than with equals.
     */
    public void setVouDiscount(Float vouDiscount) {
        this.vouDiscount = vouDiscount;
    }

    public void setScopeType(Integer scopeType) {
        this.scopeType = scopeType;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * remainingExpireTime is stored separately from expireTime and never recomputed, so it
     * reflects the moment it was set and goes stale as time passes.
     */
    public void setRemainingExpireTime(Long remainingExpireTime) {
        this.remainingExpireTime = remainingExpireTime;
    }

    @Tag(2)
    private String vouName;

    @Tag(3)
    private Integer vouType;

    @Tag(4)
    private Integer effectType;

    @Tag(5)
    private Integer effectDays;

    @Tag(6)
    private Long effectiveTime;

    @Tag(7)
    private Long expireTime;

    @Tag(8)
    private Integer amountFixed;

    @Tag(9)
    private Integer maxAmount;

    @Tag(10)
    private Integer minConsume;

    @Tag(11)
    private Float vouDiscount;

    @Tag(12)
    private Integer scopeType;

    @Tag(13)
    private String scope;

    /**
     * 距离有效结束时间
     */
    @Tag(14)
    private Long remainingExpireTime;

    /**
     * Prints every field, writing unset ones as "null", and puts the two string fields in single
     * quotes so empty or blank values remain visible.
     */
    @Override
    public String toString() {
        return "KebiVoucherConfigSummaryDTO{" +
                "id=" + id +
                ", vouName='" + vouName + '\'' +
                ", vouType=" + vouType +
                ", effectType=" + effectType +
                ", effectDays=" + effectDays +
                ", effectiveTime=" + effectiveTime +
                ", expireTime=" + expireTime +
                ", amountFixed=" + amountFixed +
                ", maxAmount=" + maxAmount +
                ", minConsume=" + minConsume +
                ", vouDiscount=" + vouDiscount +
                ", scopeType=" + scopeType +
                ", scope='" + scope + '\'' +
                ", remainingExpireTime=" + remainingExpireTime +
                '}';
    }

    public Integer getAmountFixed() {
        return amountFixed;
    }

    public Integer getEffectDays() {
        return effectDays;
    }

    public Integer getEffectType() {
        return effectType;
    }

    public Long getEffectiveTime() {
        return effectiveTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public Long getId() {
        return id;
    }

    public Integer getMaxAmount() {
        return maxAmount;
    }

    public Integer getMinConsume() {
        return minConsume;
    }

    public Long getRemainingExpireTime() {
        return remainingExpireTime;
    }

    public String getScope() {
        return scope;
    }

    public Integer getScopeType() {
        return scopeType;
    }

    public Float getVouDiscount() {
        return vouDiscount;
    }

    public String getVouName() {
        return vouName;
    }

    public Integer getVouType() {
        return vouType;
    }
}
