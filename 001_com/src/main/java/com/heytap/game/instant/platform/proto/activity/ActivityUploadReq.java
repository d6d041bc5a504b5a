/*
 * Request that reports a user event against a list of activity ids, serialized by protostuff by
 * @Tag number. One eventType and one eventTime sit beside the activityIdList, together with user,
 * package, channel and client version. There is no logic beyond getters, setters and toString.
 */
package com.heytap.game.instant.platform.proto.activity;

import io.protostuff.Tag;

import java.util.List;

/**
 * Description:活动事件上传
 * <p>
 */
public class ActivityUploadReq {
    @Tag(1)
    private String uid;    // 用户id
    /**
     * The list reference is kept and returned without copying, so later changes made by the caller
     * are visible here. It is null until set.
     */
    @Tag(2)
    private List<String> activityIdList; // 活动id列表
    @Tag(3)
    private String pkgName; // 游戏包名
    /**
     * channel, eventTime and eventType are primitives, so absent values decode as 0 and cannot be
     * told apart from a real 0.
     */
    @Tag(4)
    private int channel; // 渠道号
    @Tag(5)
    private long eventTime; // 事件发生时间
    @Tag(6)
    private int eventType; //事件类型
    @Tag(7)
    private String clientVersion; //客户端版本号
    /**
     * Builds the text by string concatenation. The list prints through its own toString, and a
     * null list prints as null.
     */
    @Override
    public String toString() {
        return "ActivityUploadReq{" +
                "uid='" + uid + '\'' +
                ", activityIdList=" + activityIdList +
                ", pkgName='" + pkgName + '\'' +
                ", channel=" + channel +
                ", eventTime=" + eventTime +
                ", eventType=" + eventType +
                ", clientVersion='" + clientVersion + '\'' +
                '}';
    }

    public List<String> getActivityIdList() {
        return activityIdList;
    }

    public int getChannel() {
        return channel;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getEventType() {
        return eventType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUid() {
        return uid;
    }

    public void setActivityIdList(List<String> activityIdList) {
        this.activityIdList = activityIdList;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
