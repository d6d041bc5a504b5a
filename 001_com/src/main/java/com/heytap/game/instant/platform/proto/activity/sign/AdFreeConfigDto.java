/*
 * Holds an ad-free voucher configuration as plain data: its name, type, rule, effect settings,
 * validity window, blacklist flag, status, scope and total count. It is serialized by protostuff
 * by @Tag number. The tags skip 10, 11 and 14, but protostuff matches fields by number, so the
 * gaps do not affect decoding. There is no logic: each setter stores its argument and each getter
 * returns it.
 */
package com.heytap.game.instant.platform.proto.activity.sign;

import io.protostuff.Tag;

public class AdFreeConfigDto {

    /**
     * Every field except containsBlacklist is boxed, so an unset value reads as null rather than
     * 0. Code that unboxes these fields, for example for arithmetic on startTime and endTime, must
     * check for null first.
     */
    @Tag(1)
    private Long configId;

    @Tag(2)
    private String vouName;

    @Tag(3)
    private Integer vouType;

    @Tag(4)
    private Integer ruleType;

    @Tag(5)
    private Long effectTime;

    @Tag(6)
    private Integer effectType;

    /**
     * effectTime, effectType and effectDays are independent fields. Nothing in this class derives
     * one from another or checks that they agree.
     */
    @Tag(7)
    private Integer effectDays;

    /**
     * startTime and endTime are stored as given, and no check requires startTime to come before
     * endTime.
     */
    @Tag(8)
    private Long startTime;

    @Tag(9)
    private Long endTime;

    /**
     * Primitive, so absent input decodes as false.
     */
    @Tag(12)
    private boolean containsBlacklist;

    @Tag(13)
    private Long createTime;

    @Tag(15)
    private Integer status;

    @Tag(16)
    private String scope;

    @Tag(17)
    private Integer scopeType;

    /**
     * A Long here, while IeActivitySignDto keeps its totalTimes as a primitive int. Copying
     * between them can overflow: 3000000000 is larger than Integer.MAX_VALUE, 2147483647.
     */
    @Tag(18)
    private Long totalTimes;

    /**
     * Prints scopeType before createTime, which differs from the order of the declarations and
     * tags, so the printed order says nothing about tag numbers.
     */
    @Override
    public String toString() {
        return "AdFreeConfigDto{" +
                "configId=" + configId +
                ", vouName='" + vouName + '\'' +
                ", vouType=" + vouType +
                ", ruleType=" + ruleType +
                ", effectTime='" + effectTime + '\'' +
                ", effectType=" + effectType +
                ", effectDays=" + effectDays +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", containsBlacklist=" + containsBlacklist +
                ", scopeType=" + scopeType +
                ", createTime=" + createTime +
                ", status=" + status +
                ", scope='" + scope + '\'' +
                ", totalTimes=" + totalTimes +
                '}';
    }

    public Long getConfigId() {
        return configId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getEffectDays() {
        return effectDays;
    }

    public Long getEffectTime() {
        return effectTime;
    }

    public Integer getEffectType() {
        return effectType;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Integer getRuleType() {
        return ruleType;
    }

    public String getScope() {
        return scope;
    }

    public Integer getScopeType() {
        return scopeType;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTotalTimes() {
        return totalTimes;
    }

    public String getVouName() {
        return vouName;
    }

    public Integer getVouType() {
        return vouType;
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

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setEffectDays(Integer effectDays) {
        this.effectDays = effectDays;
    }

    public void setEffectTime(Long effectTime) {
        this.effectTime = effectTime;
    }

    public void setEffectType(Integer effectType) {
        this.effectType = effectType;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setScopeType(Integer scopeType) {
        this.scopeType = scopeType;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotalTimes(Long totalTimes) {
        this.totalTimes = totalTimes;
    }

    public void setVouName(String vouName) {
        this.vouName = vouName;
    }

    public void setVouType(Integer vouType) {
        this.vouType = vouType;
    }
}
