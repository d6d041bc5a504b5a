/*
 * Carries one voucher's details as a protostuff message, where each field's @Tag number fixes its
 * place on the wire, so renumbering or reusing a tag breaks decoding of bytes written with the old
 * numbers. Plain getters and setters read and write the fields with no checks or conversion, and
 * toString renders them for logs. Object fields are boxed or references and stay null when unset,
 * while newVoucher and expiringSoon are primitive booleans that default to false.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

import java.util.Date;
import java.util.List;

/**
 * Description: send Voucher Info
 */
public class VoucherInfoPbRsp {
    /**
     * voucher id
     */
    @Tag(1)
    private Long voucherId;

    /**
     * voucher type
     */
    @Tag(2)
    private String voucherType;

    /**
     * config id
     */
    @Tag(3)
    private Long configId;

    /**
     * channel
     */
    @Tag(4)
    private String channel;

    /**
     * voucher status
     */
    @Tag(5)
    private Integer voucherStatus;


    /**
     * valid start time
     */
    @Tag(6)
    private Date validStartTime;


    /**
     * valid end time
     */
    @Tag(7)
    private Date validEndTime;


    /**
     * create time
     */
    @Tag(8)
    private Date createTime;


    /**
     * update time
     */
    @Tag(9)
    private Date updateTime;


    /**
     * total effect time of voucher
     */
    @Tag(10)
    private Long totalEffectTime;


    /**
     * rule description
     */
    @Tag(11)
    private String ruleDesc;

    /**
     * Blacklist game
     */
    @Tag(12)
    private List<Long> blackAppIds;

    /**
     * Whitelist game
     */
    @Tag(13)
    private List<Long> scopeAppIds;

    /**
     * voucher name
     */
    @Tag(14)
    private String voucherName;

    /**
     * is new voucher
     */
    @Tag(15)
    private boolean newVoucher;

    /**
     * will expire soon
     */
    @Tag(16)
    private boolean expiringSoon;

    /**
     * the reason why the voucher can not be used.
     */
    @Tag(17)
    private Integer canNotUseReasonType;

    /**
     * Builds a one-line dump of every field in declaration order; string fields are wrapped in
     * single quotes, dates print through Date.toString and lists through their own toString, and
     * unset references print as null rather than throwing.
     */
    @Override
    public String toString() {
        return "VoucherInfoPbRsp{" +
                "voucherId=" + voucherId +
                ", voucherType='" + voucherType + '\'' +
                ", configId=" + configId +
                ", channel='" + channel + '\'' +
                ", voucherStatus=" + voucherStatus +
                ", validStartTime=" + validStartTime +
                ", validEndTime=" + validEndTime +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", totalEffectTime=" + totalEffectTime +
                ", ruleDesc='" + ruleDesc + '\'' +
                ", blackAppIds=" + blackAppIds +
                ", scopeAppIds=" + scopeAppIds +
                ", voucherName='" + voucherName + '\'' +
                ", newVoucher=" + newVoucher +
                ", expiringSoon=" + expiringSoon +
                ", canNotUseReasonType=" + canNotUseReasonType +
                '}';
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that changes it changes this
     * response; null when never set.
     */
    public List<Long> getBlackAppIds() {
        return blackAppIds;
    }

    /**
     * Boxed, so an unset reason stays null rather than reading as zero.
     */
    public Integer getCanNotUseReasonType() {
        return canNotUseReasonType;
    }

    public String getChannel() {
        return channel;
    }

    public Long getConfigId() {
        return configId;
    }

    /**
     * Hands back the same Date instance held in the field; Date is mutable, so changing it alters
     * this object.
     */
    public Date getCreateTime() {
        return createTime;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public List<Long> getScopeAppIds() {
        return scopeAppIds;
    }

    /**
     * Null when never set, so unboxing it into a long without a check throws NullPointerException.
     */
    public Long getTotalEffectTime() {
        return totalEffectTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Date getValidEndTime() {
        return validEndTime;
    }

    public Date getValidStartTime() {
        return validStartTime;
    }

    public Long getVoucherId() {
        return voucherId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public Integer getVoucherStatus() {
        return voucherStatus;
    }

    public String getVoucherType() {
        return voucherType;
    }

    /**
     * Primitive flag that reads false when never set, so an absent value cannot be told apart from
     * an explicit false.
     */
    public boolean isExpiringSoon() {
        return expiringSoon;
    }

    /**
     * Like expiringSoon, false until set.
     */
    public boolean isNewVoucher() {
        return newVoucher;
    }

    /**
     * Keeps the caller's list reference as is; later edits by the caller show through in this
     * object and in its serialized form.
     */
    public void setBlackAppIds(List<Long> blackAppIds) {
        this.blackAppIds = blackAppIds;
    }

    public void setCanNotUseReasonType(Integer canNotUseReasonType) {
        this.canNotUseReasonType = canNotUseReasonType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setExpiringSoon(boolean expiringSoon) {
        this.expiringSoon = expiringSoon;
    }

    public void setNewVoucher(boolean newVoucher) {
        this.newVoucher = newVoucher;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    /**
     * Stores the reference without copying, like setBlackAppIds.
     */
    public void setScopeAppIds(List<Long> scopeAppIds) {
        this.scopeAppIds = scopeAppIds;
    }

    public void setTotalEffectTime(Long totalEffectTime) {
        this.totalEffectTime = totalEffectTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * No check that the end time follows validStartTime; any pair is accepted.
     */
    public void setValidEndTime(Date validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(Date validStartTime) {
        this.validStartTime = validStartTime;
    }

    public void setVoucherId(Long voucherId) {
        this.voucherId = voucherId;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public void setVoucherStatus(Integer voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public void setVoucherType(String voucherType) {
        this.voucherType = voucherType;
    }
}
