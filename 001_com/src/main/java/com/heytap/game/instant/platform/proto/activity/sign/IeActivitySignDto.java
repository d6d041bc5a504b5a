/*
 * Holds a sign-in activity as plain data, serialized by protostuff by @Tag number. It carries the
 * activity and sign-in item ids, names and content, the activity and item time windows, the sign
 * type, today's flag, the total and continuous counts, and the prize list. There is no logic: each
 * setter stores its argument and each getter returns it.
 */
package com.heytap.game.instant.platform.proto.activity.sign;

import io.protostuff.Tag;

import java.util.List;

/**
 * 签到活动配置
 */

public class IeActivitySignDto {

    /**
     * 签到配置项 id
     */
    @Tag(1)
    private Long signInId;


    /**
     * 签到活动 id
     */
    @Tag(2)
    private Long actId;

    /**
     * 签到活动名称
     */
    @Tag(3)
    private String actName;

    /**
     * 签到配置项内容
     */
    @Tag(4)
    private String signInContent;

    /**
     * 活动生效时间
     */
    @Tag(5)
    private Long actStartTime;

    /**
     * 活动结束时间
     */
    @Tag(6)
    private Long actEndTime;


    /**
     * 签到配置项失效时间
     */
    @Tag(7)
    private Long signInEndTime;

    /**
     * 签到配置项生效时间
     */
    @Tag(8)
    private Long signInStartTime;

    /**
     * 签到类型 0 为累计签到 1为连续签到
     */
    @Tag(9)
    private Integer signType;

    /**
     * 是否已经签到
     */
    @Tag(10)
    private boolean signedToday;

    /**
     * 已经签到次数
     */
    @Tag(11)
    private int totalTimes;

    /**
     * 连续签到次数
     */
    @Tag(12)
    private int continuousTime;


    /**
     * 签到项配置
     */
    @Tag(13)
    private List<SignPrizeDto> signPrizes;

    /**
     * Prints every field in declaration order and calls toString on each SignPrizeDto in the list.
     * A null list prints as null.
     */
    @Override
    public String toString() {
        return "IeActivitySignDto{" +
                "signInId=" + signInId +
                ", actId=" + actId +
                ", actName='" + actName + '\'' +
                ", signInContent='" + signInContent + '\'' +
                ", actStartTime=" + actStartTime +
                ", actEndTime=" + actEndTime +
                ", signInEndTime=" + signInEndTime +
                ", signInStartTime=" + signInStartTime +
                ", signType=" + signType +
                ", signedToday=" + signedToday +
                ", totalTimes=" + totalTimes +
                ", continuousTime=" + continuousTime +
                ", signPrizes=" + signPrizes +
                '}';
    }

    public Long getActEndTime() {
        return actEndTime;
    }

    public Long getActId() {
        return actId;
    }

    public String getActName() {
        return actName;
    }

    public Long getActStartTime() {
        return actStartTime;
    }

    /**
     * A primitive int, so a missing value reads as 0. Nothing here keeps it at or below
     * totalTimes.
     */
    public int getContinuousTime() {
        return continuousTime;
    }

    public String getSignInContent() {
        return signInContent;
    }

    /**
     * signInEndTime is declared and tagged before signInStartTime, under tags 7 and 8. The wire
     * form follows the tags, so swapping the declarations changes nothing on the wire, but
     * swapping the tag numbers would.
     */
    public Long getSignInEndTime() {
        return signInEndTime;
    }

    public Long getSignInId() {
        return signInId;
    }

    public Long getSignInStartTime() {
        return signInStartTime;
    }

    /**
     * Returns the same list reference that was set or decoded, not a copy, so changes made through
     * it alter this object. It is null if never set.
     */
    public List<SignPrizeDto> getSignPrizes() {
        return signPrizes;
    }

    /**
     * A boxed Integer, so it can be null when absent. Nothing here rejects values outside the two
     * documented codes.
     */
    public Integer getSignType() {
        return signType;
    }

    public int getTotalTimes() {
        return totalTimes;
    }

    /**
     * A primitive boolean, so an absent value decodes as false, which reads the same as not
     * signed.
     */
    public boolean isSignedToday() {
        return signedToday;
    }

    public void setActEndTime(Long actEndTime) {
        this.actEndTime = actEndTime;
    }

    public void setActId(Long actId) {
        this.actId = actId;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setActStartTime(Long actStartTime) {
        this.actStartTime = actStartTime;
    }

    public void setContinuousTime(int continuousTime) {
        this.continuousTime = continuousTime;
    }

    public void setSignInContent(String signInContent) {
        this.signInContent = signInContent;
    }

    public void setSignInEndTime(Long signInEndTime) {
        this.signInEndTime = signInEndTime;
    }

    public void setSignInId(Long signInId) {
        this.signInId = signInId;
    }

    public void setSignInStartTime(Long signInStartTime) {
        this.signInStartTime = signInStartTime;
    }

    public void setSignPrizes(List<SignPrizeDto> signPrizes) {
        this.signPrizes = signPrizes;
    }

    public void setSignType(Integer signType) {
        this.signType = signType;
    }

    public void setSignedToday(boolean signedToday) {
        this.signedToday = signedToday;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }
}
