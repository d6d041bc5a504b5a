/*
 * Describes one service entry as 14 protostuff-tagged fields, numbered 1 to 14 in source order,
 * with getters, setters and a toString that lists them all. Every field is a String or an Integer,
 * so each one starts at null and stays null until its setter is called. No method validates or
 * relates the fields.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

/**
 * Flag-like values such as game and offline are Integer, not boolean, so they can hold null or any
 * int, and no code here limits their range.
 */
public class MiniServiceDTO {

    /**
     * 服务图标
     */
    @Tag(1)
    private String iconUrl;
    /**
     * 服务id
     */
    @Tag(2)
    private String serviceId;
    /**
     * 包名
     */
    @Tag(3)
    private String pkg;
    /**
     * 服务标题
     */
    @Tag(4)
    private String serviceName;
    /**
     * 服务简介
     */
    @Tag(5)
    private String desc;
    /**
     * 是否是游戏小程序
     */
    @Tag(6)
    private Integer game;
    /**
     * 是否离线运行
     */
    @Tag(7)
    private Integer offline;
    /**
     * 添加人数
     */
    @Tag(8)
    private String userCount;
    /**
     * 来源名称
     */
    @Tag(9)
    private String sourceName;
    /**
     * 来源icon
     */
    @Tag(10)
    private String sourceIcon;
    /**
     * 来源圆形icon
     */
    @Tag(11)
    private String sourceIconCircle;
    /**
     * Tags 12 to 14 have no doc comment. actSourceType and filterFlag are Integer and read null
     * until set.
     */
    @Tag(12)
    private Integer actSourceType;
    @Tag(13)
    private String deepLink;
    @Tag(14)
    private Integer filterFlag;

    /**
     * Joins all 14 fields in tag order. String fields such as userCount are quoted and Integer
     * fields are not, and null prints as null, so unset game and userCount show as game=null and
     * userCount='null'.
     */
    @Override
    public String toString() {
        return "MiniServiceDTO{" +
                "iconUrl='" + iconUrl + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", pkg='" + pkg + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", desc='" + desc + '\'' +
                ", game=" + game +
                ", offline=" + offline +
                ", userCount='" + userCount + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", sourceIcon='" + sourceIcon + '\'' +
                ", sourceIconCircle='" + sourceIconCircle + '\'' +
                ", actSourceType=" + actSourceType +
                ", deepLink='" + deepLink + '\'' +
                ", filterFlag=" + filterFlag +
                '}';
    }

    public Integer getActSourceType() {
        return actSourceType;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getFilterFlag() {
        return filterFlag;
    }

    /**
     * Returns the boxed value, which may be null. Comparing it with == against another Integer
     * compares references, so a value test needs equals or intValue.
     */
    public Integer getGame() {
        return game;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Integer getOffline() {
        return offline;
    }

    public String getPkg() {
        return pkg;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    public String getSourceIconCircle() {
        return sourceIconCircle;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * userCount is a String, not a number, so it is returned exactly as set, with no parsing or
     * formatting.
     */
    public String getUserCount() {
        return userCount;
    }

    public void setActSourceType(Integer actSourceType) {
        this.actSourceType = actSourceType;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFilterFlag(Integer filterFlag) {
        this.filterFlag = filterFlag;
    }

    public void setGame(Integer game) {
        this.game = game;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setOffline(Integer offline) {
        this.offline = offline;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public void setSourceIconCircle(String sourceIconCircle) {
        this.sourceIconCircle = sourceIconCircle;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }
}
