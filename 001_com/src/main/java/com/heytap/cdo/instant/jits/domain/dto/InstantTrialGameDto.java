/*
 * Holds one trial game entry for protostuff transfer: its app id and package name, an online
 * count, landscape, vertical and icon image URLs, and a list of trial game package names. Every
 * field is boxed or a reference, so any field left unset stays null.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 即时应用试玩游戏
 */
public class InstantTrialGameDto {

    /**
     * Boxed Long, so unboxing a null appId into a long throws NullPointerException.
     */
    @Tag(1)
    private Long appId;

    @Tag(2)
    private String pkgName;

    /**
     * 在线人数
     */
    @Tag(3)
    private Long onLineCount;

    /**
     * 横屏图片
     */
    @Tag(4)
    private String landscapeImgUrl;

    /**
     * 竖屏图片
     */
    @Tag(5)
    private String verticalImgUrl;

    /**
     * ICON
     */
    @Tag(6)
    private String iconUrL;

    /**
     * 试玩游戏包名列表
     */
    @Tag(7)
    private List<String> trialGamePkgNames;

    /**
     * Wraps onLineCount in single quotes like the string fields, so an unset count prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "InstantTrialGameDto{" +
                "appId=" + appId +
                ", pkgName='" + pkgName + '\'' +
                ", onLineCount='" + onLineCount + '\'' +
                ", landscapeImgUrl='" + landscapeImgUrl + '\'' +
                ", verticalImgUrl='" + verticalImgUrl + '\'' +
                ", iconUrL='" + iconUrL + '\'' +
                ", trialGamePkgNames=" + trialGamePkgNames +
                '}';
    }

    public Long getAppId() {
        return appId;
    }

    public String getIconUrL() {
        return iconUrL;
    }

    public String getLandscapeImgUrl() {
        return landscapeImgUrl;
    }

    public Long getOnLineCount() {
        return onLineCount;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * Returns the stored list itself; changes made through it reach this object.
     */
    public List<String> getTrialGamePkgNames() {
        return trialGamePkgNames;
    }

    public String getVerticalImgUrl() {
        return verticalImgUrl;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setIconUrL(String iconUrL) {
        this.iconUrL = iconUrL;
    }

    public void setLandscapeImgUrl(String landscapeImgUrl) {
        this.landscapeImgUrl = landscapeImgUrl;
    }

    public void setOnLineCount(Long onLineCount) {
        this.onLineCount = onLineCount;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Stores the caller's list by reference, with no copy or null check.
     */
    public void setTrialGamePkgNames(List<String> trialGamePkgNames) {
        this.trialGamePkgNames = trialGamePkgNames;
    }

    public void setVerticalImgUrl(String verticalImgUrl) {
        this.verticalImgUrl = verticalImgUrl;
    }
}
