/*
 * Carries the aggregated subscription popup strategy: the base popup fields plus interval, cap,
 * minimum game time, a shield flag for the current game session, required play count, reject count
 * and freeze time. The first four are boxed and read as null when unset. The last three are
 * primitives that read as 0, so for them an unset value cannot be told apart from an explicit
 * zero.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;

/**
 * 聚合订阅
 */
public class PloymericSubscribeStrategyRsp extends PopupStrategyRsp {

    //弹窗的时间间隔
    @Tag(101)
    private Integer intervalDay;
    //最大次数
    @Tag(102)
    private Integer maxTimes;

    /**
     * Tag 103 continues the numbering from 101 upward, which keeps these fields clear of the base
     * class's tags 1 to 5.
     */
    @Tag(103)
    private Integer minGameTime;
    //当次进入游戏期间是否屏蔽接口
    @Tag(104)
    private Integer shieldBootInterface;
    //需要进入游戏次数
    @Tag(105)
    private int playGameTimes;
    //拒绝次数
    @Tag(106)
    private int rejectTimes;
    //冻结时间
    @Tag(107)
    private long freezeTime;

    public long getFreezeTime() {
        return freezeTime;
    }

    public Integer getIntervalDay() {
        return intervalDay;
    }

    public Integer getMaxTimes() {
        return maxTimes;
    }

    public Integer getMinGameTime() {
        return minGameTime;
    }

    public int getPlayGameTimes() {
        return playGameTimes;
    }

    public int getRejectTimes() {
        return rejectTimes;
    }

    public Integer getShieldBootInterface() {
        return shieldBootInterface;
    }

    public void setFreezeTime(long freezeTime) {
        this.freezeTime = freezeTime;
    }

    public void setIntervalDay(Integer intervalDay) {
        this.intervalDay = intervalDay;
    }

    public void setMaxTimes(Integer maxTimes) {
        this.maxTimes = maxTimes;
    }

    public void setMinGameTime(Integer minGameTime) {
        this.minGameTime = minGameTime;
    }

    public void setPlayGameTimes(int playGameTimes) {
        this.playGameTimes = playGameTimes;
    }

    public void setRejectTimes(int rejectTimes) {
        this.rejectTimes = rejectTimes;
    }

    public void setShieldBootInterface(Integer shieldBootInterface) {
        this.shieldBootInterface = shieldBootInterface;
    }

    @Override
    public String toString() {
        // Unlike the sibling strategy classes, this text ends with the base class's toString after
        // a space. Logs therefore also show id, strategyName, expItemId, code and popupId.
        return "PloymericSubscribeStrategyRsp{" +
                "intervalDay=" + intervalDay +
                ", maxTimes=" + maxTimes +
                ", minGameTime=" + minGameTime +
                ", shieldBootInterface=" + shieldBootInterface +
                ", playGameTimes=" + playGameTimes +
                ", rejectTimes=" + rejectTimes +
                ", freezeTime=" + freezeTime +
                "} " + super.toString();
    }
}
