/*
 * Describes a configured voucher for display: name, type, amounts, stock and grant counts,
 * validity window, scope and the state of its claim button. It is a plain protostuff message, so
 * each field travels under its @Tag number, and the setters and getters only store and return
 * values. Times are held as Long values here, whereas KebiVoucherInfo holds expireTime and
 * effectiveTime as strings.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

/**
 * Tag numbering begins at 2 and skips 17, so the numbers on the wire are not contiguous. Changing
 * any existing number would make older serialized data map to the wrong field.
 */
public class KebiConfigVoucherInfo {
	/**
	 * 优惠券名称
	 */
	@Tag(2)
	private String name;

	/**
	 * 优惠券类型 1-上架优惠券 2-余额券 3-折扣券 4-折抵券 5-权益券
	 */
	@Tag(3)
	private int type;

	/**
	 * 赠送金额面值
	 */
	@Tag(4)
	private int minConsumption;
	/**
	 * 赠送的余额
	 */
	@Tag(5)
	private int balance;
	/**
	 * 数量
	 */
	@Tag(6)
	private int count;
	/**
	 * 状态 0正常 1过期
	 */
	@Tag(7)
	private int status;
	/**
	 * 到期时间
	 */
	@Tag(8)
	private Long expireTime;
	/**
	 * 详情描述
	 */
	@Tag(9)
	private String desc;
	/**
	 * 使用范围
	 */
	@Tag(10)
	private String scope;
	/**
	 * 生效时间
	 */
	@Tag(11)
	private Long effectiveTime;
	/**
	 * 折扣数
	 */
	@Tag(12)
	private float vouDiscount;
	/**
	 * 最大代金额度
	 */
	@Tag(13)
	private int maxCounteract;
	/**
	 * 货币单位
	 */
	@Tag(14)
	private String currency;
	/**
	 * 配置表ID
	 */
	@Tag(15)
	private Long configId;

	/**
	 * 权限范围类型 0：全部游戏，1：指定游戏可用，2：指定游戏不可用
	 */
	@Tag(16)
	private Integer scopeType;

	/**
	 * 最大库存
	 */
	@Tag(18)
	private Integer maxStorage;

	/**
	 * 优惠券发放数量
	 */
	@Tag(19)
	private Integer grantNum;
	
	/**
	 * Whether the voucher has already been claimed. Because the field name starts with is, the
	 * accessors are isReceived and setReceived rather than getIsReceived.
	 */
	@Tag(20)
	private boolean isReceived;

	//0-不显示按钮，1-显示但状态不可用，2-显示状态可用
	@Tag(21)
	private int buttonShowStatus;

	/**
	 * Primitive int fields such as balance default to 0 when never set, so a 0 here cannot be told
	 * apart from an absent value. The Integer and Long fields return null instead.
	 */
	public int getBalance() {
		return this.balance;
	}

	public int getButtonShowStatus() {
		return this.buttonShowStatus;
	}
	public Long getConfigId() {
		return this.configId;
	}

	public int getCount() {
		return this.count;
	}

	public String getCurrency() {
		return this.currency;
	}

	public String getDesc() {
		return this.desc;
	}

	public Long getEffectiveTime() {
		return this.effectiveTime;
	}

	public Long getExpireTime() {
		return this.expireTime;
	}

	public Integer getGrantNum() {
		return this.grantNum;
	}

	public int getMaxCounteract() {
		return this.maxCounteract;
	}

	public Integer getMaxStorage() {
		return this.maxStorage;
	}

	public int getMinConsumption() {
		return this.minConsumption;
	}

	public String getName() {
		return this.name;
	}

	public String getScope() {
		return this.scope;
	}

	public Integer getScopeType() {
		return this.scopeType;
	}

	public int getStatus() {
		return this.status;
	}

	public int getType() {
		return this.type;
	}

	/**
	 * The discount is kept as a float, so a value such as 0.85 is stored only approximately, and
	 * equality checks on it can fail for values that look equal.
	 */
	public float getVouDiscount() {
		return this.vouDiscount;
	}

	public boolean isReceived() {
		return isReceived;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}
	
	public void setButtonShowStatus(int buttonShowStatus) {
		this.buttonShowStatus = buttonShowStatus;
	}

	public void setConfigId(Long configId) {
		this.configId = configId;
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

	public void setEffectiveTime(Long effectiveTime) {
		this.effectiveTime = effectiveTime;
	}

	public void setExpireTime(Long expireTime) {
		this.expireTime = expireTime;
	}

	public void setGrantNum(Integer grantNum) {
		this.grantNum = grantNum;
	}

	public void setMaxCounteract(int maxCounteract) {
		this.maxCounteract = maxCounteract;
	}

	public void setMaxStorage(Integer maxStorage) {
		this.maxStorage = maxStorage;
	}

	public void setMinConsumption(int minConsumption) {
		this.minConsumption = minConsumption;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReceived(boolean isReceived) {
		this.isReceived = isReceived;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public void setScopeType(Integer scopeType) {
		this.scopeType = scopeType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVouDiscount(float vouDiscount) {
		this.vouDiscount = vouDiscount;
	}

	/**
	 * Builds a single-line text of the voucher for logs. String fields and the two time values are
	 * wrapped in single quotes, and null fields appear as null.
	 */
	@Override
	public String toString() {
		return "KebiConfigVoucherInfo{" +
				"name='" + name + '\'' +
				", type=" + type +
				", minConsumption=" + minConsumption +
				", balance=" + balance +
				", count=" + count +
				", status=" + status +
				", expireTime='" + expireTime + '\'' +
				", desc='" + desc + '\'' +
				", scope='" + scope + '\'' +
				", effectiveTime='" + effectiveTime + '\'' +
				", vouDiscount=" + vouDiscount +
				", maxCounteract=" + maxCounteract +
				", currency='" + currency + '\'' +
				", configId=" + configId +
				", scopeType=" + scopeType +
				", maxStorage=" + maxStorage +
				", grantNum=" + grantNum +
				'}';
	}
}
