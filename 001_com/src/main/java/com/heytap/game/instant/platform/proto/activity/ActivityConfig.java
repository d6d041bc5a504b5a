/*
 * Holds one activity's configuration as plain data, serialized by protostuff. Protostuff
 * identifies each field by its numeric @Tag, not by its name or position, so a peer must use the
 * same numbers to decode it. There is no logic here: each setter stores its argument and each
 * getter returns it unchanged.
 */
package com.heytap.game.instant.platform.proto.activity;

import io.protostuff.Tag;

import java.util.List;

/**
 * Description:远程获取活动配置的信息
 * <p>
 */
public class ActivityConfig {
    @Tag(1)
    private String activityId; // 活动id
    @Tag(2)
    private long startDate; // 开始时间戳
    @Tag(3)
    private long endDate; // 结束时间戳
    /**
     * The list reference is stored and returned as is, not copied, so changes a caller makes to it
     * after setEventTypeList or getEventTypeList also show up in this object.
     */
    @Tag(4)
    private List<Integer> eventTypeList; // 需要统计的event列表
    @Tag(5)
    private List<String> gameList; // 活动可以玩的游戏列表
    /**
     * Primitive, so an absent value decodes as false. Bean-style tools see the property as
     * gameLimited through isGameLimited and setGameLimited, while protostuff keys the field by tag
     * 6.
     */
    @Tag(6)
    private boolean isGameLimited; // 是否限定游戏

    @Override
    public String toString() {
        return "ActivityConfig{" +
                "activityId='" + activityId + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", eventTypeList=" + eventTypeList +
                ", gameList=" + gameList +
                ", isGameLimited=" + isGameLimited +
                '}';
    }

    public String getActivityId() {
        return activityId;
    }

    public long getEndDate() {
        return endDate;
    }

    public List<Integer> getEventTypeList() {
        return eventTypeList;
    }

    public List<String> getGameList() {
        return gameList;
    }

    public long getStartDate() {
        return startDate;
    }

    public boolean isGameLimited() {
        return isGameLimited;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setEventTypeList(List<Integer> eventTypeList) {
        this.eventTypeList = eventTypeList;
    }

    public void setGameLimited(boolean gameLimited) {
        isGameLimited = gameLimited;
    }

    public void setGameList(List<String> gameList) {
        this.gameList = gameList;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
}
