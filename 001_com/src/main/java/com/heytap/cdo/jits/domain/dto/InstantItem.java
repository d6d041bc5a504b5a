/*
 * Holds one quick app the user has installed: package, jump-popup setting, state, ad app and
 * position ids, version name and code, and update time. Every field is tagged for protostuff from
 * 1 to 8 and is reached only through getters and setters. The class has no toString, so logging it
 * shows the default class name and hash.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

/**
 * @Description 用户已安装的快应用的数据
 */
public class InstantItem {

    /**
     * 包名
     */
    @Tag(1)
    private String  pkg;
    /**
     * 快应用跳转设置
     */
    @Tag(2)
    private String  jumpPopControl;
    /**
     * 状态
     */
    @Tag(3)
    private Integer state;
    /**
     * 快应用广告appId
     */
    @Tag(4)
    private String  adAppId;
    /**
     * 快应用广告posId
     */
    @Tag(5)
    private String  adPosId;
    /**
     * 快应用版本名称
     */
    @Tag(6)
    private String  versionName;
    /**
     * 快应用版本号
     */
    @Tag(7)
    private Integer versionCode;
    /**
     * 更新时间
     */
    @Tag(8)
    private Long    updateTime;

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getJumpPopControl() {
        return jumpPopControl;
    }

    public String getPkg() {
        return pkg;
    }

    /**
     * State, version code and update time are boxed, so each is null rather than 0 when left
     * unset.
     */
    public Integer getState() {
        return state;
    }

    /**
     * The update time is a Long, and this class fixes no unit for it.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setJumpPopControl(String jumpPopControl) {
        this.jumpPopControl = jumpPopControl;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
