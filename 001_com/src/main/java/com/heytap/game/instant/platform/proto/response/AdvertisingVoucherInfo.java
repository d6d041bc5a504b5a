/*
 * Describes one advertising voucher for display: its name, total and remaining counts, validity
 * window, voucher type, cycle type and description, each bound to a fixed protostuff tag from 1 to
 * 8. The counts and the type are primitive ints, so an unset value reads as 0 and can't be told
 * apart from a real zero. The start and expiry times are strings in yyyyMMdd HH:mm:ss form, so
 * comparing them needs parsing, or else a string comparison that works only because the layout is
 * fixed width with the most significant part first.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class AdvertisingVoucherInfo {
    /**
     * 展示的游戏代金券名称：小程序名称
     */
    @Tag(1)
    private String name;

    /**
     * 总数量
     */
    @Tag(2)
    private int totalCount;

    /**
     * 剩余数量
     */
    @Tag(3)
    private int remainCount;

    /**
     * 生效开始时间（yyyyMMdd HH:mm:ss）
     */
    @Tag(4)
    private String startTime;

    /**
     * 生效结束时间（yyyyMMdd HH:mm:ss）
     */
    @Tag(5)
    private String expireTime;

    /**
     * 券类型
     * 1 平台 2 游戏 3 代理商
     */
    @Tag(6)
    private int type;

    /**
     * 周期类型
     * "1":"月", "2":"周", "3":"一次性"
     */
    @Tag(7)
    private String cycleType;

    /**
     * 券描述
     */
    @Tag(8)
    private String description;

    @Override
    public String toString() {
        // Prints the counts inside quotes even though they are ints, for example totalCount='10'.
        return "AdvertisingVoucherInfo{" + "name='" + name + '\'' + ", totalCount='" + totalCount + '\''
            + ", remainCount='" + remainCount + '\'' + ", startTime='" + startTime + '\'' + ", expireTime='" + expireTime
            + '\'' + ", type=" + type + ", cycleType='" + cycleType + '\'' + ", description='" + description + '\'' + '}';
    }

    public String getCycleType() {
        return cycleType;
    }

    public String getDescription() {
        return description;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getName() {
        return name;
    }

    public int getRemainCount() {
        return remainCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Returns 0 if the type was never set, which is a value outside the documented codes.
     */
    public int getType() {
        return type;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }
}
