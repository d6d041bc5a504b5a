/*
 * Describes one game gift package as a Protostuff message with fields under tags 1 to 12. The
 * fields cover the gift's identity and content, the owning game, its claim state and deadline, and
 * how codes are handed out. Most numeric fields are primitives, so an unset giftId, appId,
 * endDate, giftType, status or distributionType reads as 0 instead of null, and a sender cannot
 * mark them as absent. The accessors are plain field reads and writes.
 */
package com.heytap.instant.game.web.proto.gamegift;

import io.protostuff.Tag;

/**
 * 游戏礼包信息
 */
public class GameGiftInfo {

    /**
     * 礼包ID
     */
    @Tag(1)
    private long giftId;

    /**
     * 礼包名称
     */
    @Tag(2)
    private String giftName;

    /**
     * 礼包内容
     */
    @Tag(3)
    private String giftContent;

    /**
     * 礼包类型,1:学生专享，2:会员专享
     */
    @Tag(4)
    private int giftType;

    /**
     * 包名
     */
    @Tag(5)
    private String pkgName;

    /**
     * 包名Icon图
     */
    @Tag(6)
    private String pkgIconUrl;

    /**
     * 礼包状态,0:可领取,1:不可领取,终端需要该状态
     */
    @Tag(7)
    private int status;

    /**
     * 游戏ID
     */
    @Tag(8)
    private long appId;

    /**
     * 礼包领取截止时间
     */
    @Tag(9)
    private long endDate;

    /**
     * 礼包领取方式
     */
    @Tag(10)
    private String receiveWay;

    /**
     * 礼包派发方式,多组映射下发，一对多，已领取多个激活码返回1，未领取多个激活码返回2：表示无激活码
     */
    @Tag(11)
    private int distributionType;

    /**
     * 已领取情况下返回礼包内容的入口
     */
    @Tag(12)
    private String redeemCode;

    public long getAppId() {
        return appId;
    }

    /**
     * distributionType is an int with no range check, so values outside those listed in the field
     * comment pass through unchanged.
     */
    public int getDistributionType() {
        return distributionType;
    }

    /**
     * endDate is a raw long, and nothing in this class fixes its unit or time zone, so check the
     * producer before comparing it with the clock.
     */
    public long getEndDate() {
        return endDate;
    }

    public String getGiftContent() {
        return giftContent;
    }

    public long getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getPkgIconUrl() {
        return pkgIconUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getReceiveWay() {
        return receiveWay;
    }

    public String getRedeemCode() {
        return redeemCode;
    }

    /**
     * An instance whose status was never set reports 0, the same value the field comment gives for
     * a claimable gift, so a builder must set status explicitly when the gift cannot be claimed.
     */
    public int getStatus() {
        return status;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setDistributionType(int distributionType) {
        this.distributionType = distributionType;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setPkgIconUrl(String pkgIconUrl) {
        this.pkgIconUrl = pkgIconUrl;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setReceiveWay(String receiveWay) {
        this.receiveWay = receiveWay;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The printed label is GiftInfo, not the class name, so search log output for that text.
        return "GiftInfo{" +
                "giftId=" + giftId +
                ", giftName='" + giftName + '\'' +
                ", giftContent='" + giftContent + '\'' +
                ", giftType=" + giftType +
                ", pkgName='" + pkgName + '\'' +
                ", pkgIconUrl='" + pkgIconUrl + '\'' +
                ", status=" + status +
                ", appId=" + appId +
                ", endDate=" + endDate +
                ", receiveWay='" + receiveWay + '\'' +
                ", distributionType=" + distributionType +
                ", redeemCode=" + redeemCode +
                '}';
    }
 }
