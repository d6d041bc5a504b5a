/*
 * Extends the ad-free entry with platform-granted ad-free duration data: title and condition text,
 * an id used when claiming, usage and new-grant flags, and a total time held both as display text
 * and as milliseconds. The class only stores values, and no field is derived from another.
 */
package com.nearme.play.sdk.task.floating.bean;

import androidx.annotation.Nullable;

/**
 * 悬浮窗宫格平台提供免广告次数
 */
public class FloatingFrameAdFreePlatform extends FloatingFrameAdFree {

    private String PlatformCondition1;// 平台免广告时长解锁条件说明
    private String platformDetailTitle;//平台免广告时长介绍：20小时平台免广告时长
    private String platformExpireTime; // 平台时长领取时间(只有活动领取的会有)
    /**
     * Boxed Long, so it stays null until set and setPlatformId accepts null.
     */
    private Long platformId; // 平台时长id，领取时返回用于领取对应类型平台广告时长
    /**
     * Boxed so that "not reported" (null) can be told apart from false.
     */
    private Boolean platformIsUsing; // 平台时长是否正在使用
    private boolean platformNewGrant; // 近24h内是否有获得新的平台免广告时长
    private String platformTotalTime; // 平台时长总量，前端展示用，单位为PlatformTotalTimeUnit
    /**
     * Not kept in sync with platformTotalTime and PlatformTotalTimeUnit; each is set on its own.
     */
    private long platformTotalTimeLong; // 平台免广告时长有效时间(ms)
    private String PlatformTotalTimeUnit; // 平台时长展示用单位(小时/天/永久)
    private boolean platformHasExpoSure; //免广告活动曝光状态，一般是直接进入的时候会在点开面板前无感曝光一次

    /**
     * The accessor pair is named HasExpoSure, without the "platform" prefix that the field has.
     */
    public boolean getHasExpoSure(){ return  platformHasExpoSure; }

    public String getPlatformCondition1() { return PlatformCondition1; }

    public String getPlatformDetailTitle() { return platformDetailTitle; }

    public String getPlatformExpireTime() { return platformExpireTime; }

    public Long getPlatformId() { return platformId; }

    @Nullable
    public Boolean getPlatformIsUsing() {
        return platformIsUsing;
    }

    public boolean getPlatformNewGrant() { return platformNewGrant; }

    public String getPlatformTotalTime() { return platformTotalTime; }

    public long getPlatformTotalTimeLong() { return platformTotalTimeLong; }

    public String getPlatformTotalTimeUnit() { return PlatformTotalTimeUnit; }

    public void setHasExpoSure(boolean hasExpoSure){ this.platformHasExpoSure = hasExpoSure; }

    public void setPlatformCondition1(String platformCondition1) { this.PlatformCondition1 = platformCondition1; }

    public void setPlatformDetailTitle(String detailTitle) { this.platformDetailTitle = detailTitle; }

    public void setPlatformExpireTime(String platformExpireTime) { this.platformExpireTime = platformExpireTime; }

    public void setPlatformId(Long platformId) { this.platformId = platformId; }

    /**
     * Takes a primitive, so once this has been called the field can no longer be set back to null.
     */
    public void setPlatformIsUsing(boolean platformIsUsing) { this.platformIsUsing = platformIsUsing; }

    public void setPlatformNewGrant(boolean platformNewGrant) { this.platformNewGrant = platformNewGrant; }

    public void setPlatformTotalTime(String platformTotalTime) { this.platformTotalTime = platformTotalTime; }

    public void setPlatformTotalTimeLong(long platformTotalTimeLong) { this.platformTotalTimeLong = platformTotalTimeLong; }

    public void setPlatformTotalTimeUnit(String platformTotalTimeUnit) { this.PlatformTotalTimeUnit = platformTotalTimeUnit; }
}
