/*
 * Response record describing one voucher: its id, name, type, spend threshold, balance, count,
 * status, validity times, discount, deduction cap, linked config and the app ids it applies to or
 * excludes. Protostuff reads and writes it by the tag numbers 1 to 15, so those numbers, not field
 * order or names, fix the wire layout; renumbering or reusing a tag breaks peers that use the old
 * mapping. Fields are set one by one and read back unchanged, with no range or consistency checks.
 */
package com.heytap.instant.game.web.proto.voucher.rsp;

import io.protostuff.Tag;

import java.util.List;

public class KebiVoucherInfoDto {
    @Tag(value = 1)
    private String vouId;
    @Tag(value = 2)
    private String name;
    /**
     * All numeric fields are boxed types, so each can be null when the sender left it out;
     * unboxing one, for example in arithmetic on balance or minConsumption, then throws
     * NullPointerException.
     */
    @Tag(value = 3)
    private Integer type;
    @Tag(value = 4)
    private Integer minConsumption;
    @Tag(value = 5)
    private Integer balance;
    @Tag(value = 6)
    private Integer count;
    @Tag(value = 7)
    private Integer status;
    @Tag(value = 8)
    private Long expireTime;
    @Tag(value = 9)
    private String desc;
    @Tag(value = 10)
    private Long effectiveTime;//券生效时间

    /**
     * vouDiscount is a Float, so a fraction such as 0.85 is stored only approximately, which
     * matters when it is multiplied into an amount.
     */
    @Tag(value = 11)
    private Float vouDiscount;//券折扣
    @Tag(value = 12)
    private Integer maxCounteract;//最大抵扣
    @Tag(value = 13)
    private Long configId;//券码关联配置Id

    /**
     * appIds and blackAppIds are stored and returned as the very list objects passed to the
     * setters, so mutating a returned list changes this record too.
     */
    @Tag(value = 14)
    private List<Long> appIds;

    @Tag(value = 15)
    private List<Long> blackAppIds;

    /**
     * Builds a one-line log string of all fifteen fields; null values print as null, and lists
     * print through their own toString.
     */
    @Override
    public String toString() {
        return "KebiVoucherDto{" +
                "vouId='" + vouId + '\'' +
                ", name='" + name + '\'' +
                ", type=" + type +
                ", minConsumption=" + minConsumption +
                ", balance=" + balance +
                ", count=" + count +
                ", status=" + status +
                ", expireTime='" + expireTime + '\'' +
                ", desc='" + desc + '\'' +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", vouDiscount=" + vouDiscount +
                ", maxCounteract=" + maxCounteract +
                ", configId=" + configId +
                ", appIds=" + appIds +
                ", blackAppIds=" + blackAppIds +
                '}';
    }


    public List<Long> getAppIds() {
        return appIds;
    }

    public Integer getBalance() {
        return balance;
    }

    public List<Long> getBlackAppIds() {
        return blackAppIds;
    }

    public Long getConfigId() {
        return configId;
    }

    public Integer getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public Long getEffectiveTime() {
        return effectiveTime;
    }

    public Long getExpireTime() {
        return expireTime;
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

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public Float getVouDiscount() {
        return vouDiscount;
    }

    public String getVouId() {
        return vouId;
    }

    public void setAppIds(List<Long> appIds) {
        this.appIds = appIds;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }

    public void setBlackAppIds(List<Long> blackAppIds) {
        this.blackAppIds = blackAppIds;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffectiveTime(Long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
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

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setVouDiscount(Float vouDiscount) {
        this.vouDiscount = vouDiscount;
    }

    public void setVouId(String vouId) {
        this.vouId = vouId;
    }
}
