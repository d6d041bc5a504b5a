/*
 * Carries one granted currency-voucher record as a protostuff message of 22 tagged fields, one of
 * them a nested GameDto, with plain getters and setters and no logic or validation between them.
 * The boxed fields, such as configId, voucherState, scopeType, expireTime, leftTime and grantTime,
 * can be null. The primitive ones (type, minConsumption, balance, count, vouDiscount,
 * maxCounteract and the three flags) fall back to 0, 0.0 or false, so a missing value cannot be
 * told apart from an explicit zero. Serialization relies on the @Tag numbers, so existing numbers
 * must not change or be reused.
 */
package com.heytap.instant.game.web.proto.welfare;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

/**
 * 领取到的券信息
 */
public class KeBiVoucherAwardDto {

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
     * 券类型
     */
    @Tag(5)
    private int type;
    /**
     * 使用条件最小金额
     */
    @Tag(6)
    private int minConsumption;

    /**
     * 券额度
     */
    @Tag(7)
    private int balance;
    /**
     * 使用次数
     */
    @Tag(8)
    private int count;
    /**
     * 过期时间
     */
    @Tag(9)
    private Long expireTime;
    /**
     * 使用说明
     */
    @Tag(10)
    private String desc;

    /**
     * 优惠券适用范围
     */
    @Tag(11)
    private String scope;

    /**
     * 优惠卷适用范围类型
     */
    @Tag(12)
    private Integer scopeType;

    /**
     * 优惠券生效时间
     */
    @Tag(13)
    private String effectiveTime;

    /**
     * 券折扣
     */
    @Tag(14)
    private float vouDiscount;

    /**
     * 最大抵扣金额
     */
    @Tag(15)
    private int maxCounteract;


    /**
     * 货币符号
     */
    @Tag(16)
    private String currency;

    /**
     * 是否包含黑名单 true：包含，false：不包含
     */
    @Tag(17)
    private boolean containsBlacklist;

    /**
     * 是否是新客用户 true：是，false：不是
     */
    @Tag(18)
    private boolean newVoucher;

    /**
     * 券剩余使用天数
     */
    @Tag(19)
    private Long leftTime;

    /**
     * 代金券是否已使用
     */
    @Tag(20)
    private boolean hasUsed;

    /**
     * 券对应的游戏信息
     */
    @Tag(21)
    private GameDto gameDto;

    /**
     * This field has no comment of its own. As a Long it is null until set, and 22 is the highest
     * tag in use, so a new field would take 23.
     */
    @Tag(22)
    private Long grantTime;

    @Override
    public String toString() {
        // Builds the text by concatenating all 22 fields. Nulls print as null, numbers print raw,
        // and gameDto contributes whatever its own toString returns.
        return "KeBiVoucherAwardDto{"+
                ", voucherId='" + voucherId + '\'' +
                ", configId=" + configId +
                ", voucherName='" + voucherName + '\'' +
                ", voucherState=" + voucherState +
                ", type=" + type +
                ", minConsumption=" + minConsumption +
                ", balance=" + balance +
                ", count=" + count +
                ", expireTime='" + expireTime + '\'' +
                ", desc='" + desc + '\'' +
                ", scope='" + scope + '\'' +
                ", scopeType=" + scopeType +
                ", effectiveTime='" + effectiveTime + '\'' +
                ", vouDiscount=" + vouDiscount +
                ", maxCounteract=" + maxCounteract +
                ", currency='" + currency + '\'' +
                ", containsBlacklist=" + containsBlacklist +
                ", newVoucher=" + newVoucher +
                ", leftTime=" + leftTime +
                ", hasUsed=" + hasUsed +
                ", gameDto=" + gameDto +
                ", grantTime=" + grantTime +
                '}';
    }

    /**
     * Returns 0 rather than null when balance was never set, since the field is a primitive int.
     */
    public int getBalance() {
        return balance;
    }

    public Long getConfigId() {
        return configId;
    }

    public int getCount() {
        return count;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDesc() {
        return desc;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    /**
     * Returns the stored GameDto reference itself, not a copy, so changes made through it show up
     * in this object.
     */
    public GameDto getGameDto() {
        return gameDto;
    }

    public Long getGrantTime() {
        return grantTime;
    }

    public Long getLeftTime() {
        return leftTime;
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

    /**
     * As a float this is 0.0 when unset, and no range is enforced on the stored discount.
     */
    public float getVouDiscount() {
        return vouDiscount;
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

    /**
     * Boolean accessors use the is prefix because these three fields are primitive, and an unset
     * flag reads as false.
     */
    public boolean isContainsBlacklist() {
        return containsBlacklist;
    }

    public boolean isHasUsed() {
        return hasUsed;
    }

    public boolean isNewVoucher() {
        return newVoucher;
    }

    public void setBalance(int balance) {
        this.balance = balance;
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

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Stores the reference as given, null included, and takes no copy.
     */
    public void setGameDto(GameDto gameDto) {
        this.gameDto = gameDto;
    }

    public void setGrantTime(Long grantTime) {
        this.grantTime = grantTime;
    }

    public void setHasUsed(boolean hasUsed) {
        this.hasUsed = hasUsed;
    }

    public void setLeftTime(Long leftTime) {
        this.leftTime = leftTime;
    }

    /**
     * No relation to balance or minConsumption is enforced; each setter writes only its own field.
     */
    public void setMaxCounteract(int maxCounteract) {
        this.maxCounteract = maxCounteract;
    }

    public void setMinConsumption(int minConsumption) {
        this.minConsumption = minConsumption;
    }

    public void setNewVoucher(boolean newVoucher) {
        this.newVoucher = newVoucher;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setScopeType(Integer scopeType) {
        this.scopeType = scopeType;
    }

    /**
     * Accepts any int; the meaning of the type code is not checked here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setVouDiscount(float vouDiscount) {
        this.vouDiscount = vouDiscount;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    /**
     * Null is accepted and is later returned unchanged by getVoucherState.
     */
    public void setVoucherState(Integer voucherState) {
        this.voucherState = voucherState;
    }
}
