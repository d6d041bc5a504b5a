/*
 * Describes one package's delivered config: jump-popup policy, state, ad app and position ids,
 * latest version name and code, and an update time. Protostuff tags 1 to 8 fix the wire layout, so
 * a new field needs a new tag and must not reuse an old one. It has the same serialVersionUID as
 * ConfigItemDto in the config package, but the two are separate classes and Java serialization
 * also checks the class name.
 */
package com.heytap.cdo.jits.domain.dto.base;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * 下发的app配置信息
 */
public class ConfigInfoItemDto implements Serializable {

    private static final long serialVersionUID = 921240436654402752L;
    @Tag(1)
    private String pkg; //包名
    @Tag(2)
    private String jumpPopControl; //跳转弹窗策略
    /**
     * Boxed Integer, so an unset state stays null and does not read as 0.
     */
    @Tag(3)
    private Integer state; //状态
    @Tag(4)
    private String adAppId; //广告appid
    @Tag(5)
    private String adPosId; //广告posId
    @Tag(6)
    private String versionName; //最新版本号
    /**
     * Boxed like state, so a missing version code is null and not 0.
     */
    @Tag(7)
    private Integer versionCode;//版本code
    /**
     * Boxed Long, so an absent update time is null and not 0.
     */
    @Tag(8)
    private Long updateTime;//更新时间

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

    public Integer getState() {
        return state;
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

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
