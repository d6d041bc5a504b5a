/*
 * Carries one voucher held by a user, as sent to the client: identity, type and amounts, validity,
 * scope, the related game, and flags for the red-dot marker, use, expiry and whether the game
 * being offline blocks it. It is a protostuff message tagged 1 to 28 with no gaps, and
 * KebiVoucherMessage embeds it under tag 51. Accessors store and return values without checks.
 * Some boolean fields are read through get-prefixed getters and others through is-prefixed ones.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

/**
 * Unlike KebiConfigVoucherInfo, expireTime and effectiveTime here are strings, while grantTime,
 * validTime, createTime and leftTime are Long values. Moving data between the two classes
 * therefore means converting those two times between text and numbers.
 */
public class KebiVoucherInfo {
	/**
	 * 优惠券ID
	 */
	@Tag(1)
	private int id;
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
	private String expireTime;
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
	private String effectiveTime;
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
	 * 权益范围类型 0：全部游戏，1：指定游戏可用，2：指定游戏不可用
	 */
	@Tag(16)
	private Integer scopeType;

	/**
	 * 是否属于黑名单
	 */
	@Tag(17)
	private boolean containsBlacklist;

	/**
	 * 是否新增红点标识
	 */
	@Tag(18)
	private boolean newVoucher;

	/**
	 * 离红点标识下线时间
	 */
	@Tag(19)
	private Long leftTime;


	/**
	 * 是否被使用过
	 */
	@Tag(20)
	private boolean hasUsed;
	/**
	 * 游戏信息
	 */
	@Tag(21)
	private GameDto gameDto;

	/**
	 * 发放时间
	 */
	@Tag(22)
	private Long grantTime;
	/**
	 * 优惠券唯一标识
	 */
	@Tag(23)
	private String vouId;
	/**
	 * 多久之后失效，失效时间，UTC时间戳
	 */
	@Tag(24)
	private Long validTime;

	/**
	 * Creation time as a Long, with no unit stated in this class; like the other Long fields it is
	 * null until set.
	 */
	@Tag(25)
	private Long createTime;

	/**
	 * 是否是即将过期的优惠券
	 */
	@Tag(26)
	private boolean expiringSoon;

	/**
	 * 新人标志
	 */
	@Tag(27)
	private boolean sortedNewVoucher;

	/**
	 * 是否可用：true-不可用，false-可用
	 */
	@Tag(28)
	private boolean canNotUseByGameOffline;

	/**
	 * Primitive int, boolean and float fields default to 0, false or 0.0 when unset, so getters
	 * such as getBalance or getHasUsed cannot show whether the value was ever sent. The Long,
	 * Integer, String and GameDto fields return null instead.
	 */
	public int getBalance() {
		return this.balance;
	}
    public Long getConfigId() {
		return this.configId;
	}
    /**
     * Boolean getters here use the get prefix for containsBlacklist, hasUsed and newVoucher, and
     * the is prefix for canNotUseByGameOffline, expiringSoon and sortedNewVoucher, so calling code
     * must use the exact names.
     */
    public boolean getContainsBlacklist() {
		return this.containsBlacklist;
	}
    public int getCount() {
		return this.count;
	}
    public Long getCreateTime() {
		return this.createTime;
	}
    public String getCurrency() {
		return this.currency;
	}
    public String getDesc() {
		return this.desc;
	}
    public String getEffectiveTime() {
		return this.effectiveTime;
	}
    public String getExpireTime() {
		return this.expireTime;
	}
	/**
	 * Returns the stored GameDto reference itself, so changes a caller makes to it alter this
	 * voucher too.
	 */
	public GameDto getGameDto() {
		return this.gameDto;
	}
    public Long getGrantTime() {
		return this.grantTime;
	}
    public boolean getHasUsed() {
		return this.hasUsed;
	}
    public int getId() {
		return this.id;
	}
    public Long getLeftTime() {
		return this.leftTime;
	}
    public int getMaxCounteract() {
		return this.maxCounteract;
	}
    public int getMinConsumption() {
		return this.minConsumption;
	}
    public String getName() {
		return this.name;
	}
    public boolean getNewVoucher() {
		return this.newVoucher;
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
    public Long getValidTime() {
		return this.validTime;
	}
    /**
     * The discount is a float, so a value such as 0.85 is held only approximately.
     */
    public float getVouDiscount() {
		return this.vouDiscount;
	}
    /**
     * vouId is a string identifier separate from the int id under tag 1. Both are carried
     * independently and nothing here keeps them in step.
     */
    public String getVouId() {
		return this.vouId;
	}
    public boolean isCanNotUseByGameOffline() {
		return this.canNotUseByGameOffline;
	}
    public boolean isExpiringSoon() {
		return this.expiringSoon;
	}
    public boolean isSortedNewVoucher() {
		return this.sortedNewVoucher;
	}

	/**
	 * Setters store the given value as is, with no range check on amounts, counts, status or type.
	 */
	public void setBalance(int balance) {
		this.balance = balance;
	}
	public void setCanNotUseByGameOffline(boolean canNotUseByGameOffline) {
		this.canNotUseByGameOffline = canNotUseByGameOffline;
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

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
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

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public void setExpiringSoon(boolean expiringSoon) {
		this.expiringSoon = expiringSoon;
	}

	public void setGameDto(GameDto gameDto) {
		this.gameDto = gameDto;
	}

	public void setGrantTime(Long grantTime) {
		this.grantTime = grantTime;
	}

	public void setHasUsed(boolean hasUsed) {
		this.hasUsed = hasUsed;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftTime(Long leftTime) {
		this.leftTime = leftTime;
	}

	public void setMaxCounteract(int maxCounteract) {
		this.maxCounteract = maxCounteract;
	}

	public void setMinConsumption(int minConsumption) {
		this.minConsumption = minConsumption;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setSortedNewVoucher(boolean sortedNewVoucher) {
		this.sortedNewVoucher = sortedNewVoucher;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setValidTime(Long validTime) {
		this.validTime = validTime;
	}

	public void setVouDiscount(float vouDiscount) {
		this.vouDiscount = vouDiscount;
	}

	public void setVouId(String vouId) {
		this.vouId = vouId;
	}

	/**
	 * Lists all 28 fields in tag order, quoting name, expireTime, desc, scope, effectiveTime and
	 * currency. A nested GameDto prints through its own toString.
	 */
	@Override
	public String toString() {
		return "KebiVoucherInfo{" +
				"id=" + id +
				", name='" + name + '\'' +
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
				", containsBlacklist=" + containsBlacklist +
				", newVoucher=" + newVoucher +
				", leftTime=" + leftTime +
				", hasUsed=" + hasUsed +
				", gameDto=" + gameDto +
				", grantTime=" + grantTime +
				", vouId=" + vouId +
				", validTime=" + validTime +
				", createTime=" + createTime +
				", expiringSoon=" + expiringSoon +
				", sortedNewVoucher=" + sortedNewVoucher +
				", canNotUseByGameOffline=" + canNotUseByGameOffline +
				'}';
	}
}
