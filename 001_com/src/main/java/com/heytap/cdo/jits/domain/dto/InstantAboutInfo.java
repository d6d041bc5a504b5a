/*
 * Holds the fields shown on a quick app's about page: package names, version code and name,
 * description, minimum platform code, developer and category data, company, icon, whether it is a
 * multi-package app, and the filing text and links. Unlike the other DTOs here, it implements
 * Serializable, uses fastjson's JSONField on one field and has no protostuff tags. toString lists
 * every field through commons-lang ToStringBuilder.
 */
package com.heytap.cdo.jits.domain.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 存储关于中需要的字段
 *
 */
public class InstantAboutInfo implements Serializable {

    /**
     * Java serialization compares this value when reading a stored instance, so changing it makes
     * objects serialized earlier fail to load.
     */
    private static final long serialVersionUID = -5023452709504133334L;
    /**
     * rpk包名
     */
    private String             rpkName;
    /**
     * 快应用平台包名
     */
    private String             pkgName;
    /**
     * 快应用发布的版本号
     */
    private String             versionCode;
    /**
     * 快应用发布的版本名
     */
    private String             versionName;
    /**
     *  简介
     */
    private String               simpleDesc;
    /**
     * 最小平台版本号
     */
    private String             minPlatCode;
    /**
     * 开发者id
     */
    private String               devId;
    /**
     * 应用市场分类id
     */
    private Long               secondCategoryId;
    /**
     * 应用市场分类名称
     */
    private String             typeName;
    /**
     * 公司名称
     */
    private String             companyName;
    /**
     * 图标信息
     */
    private String               icon;
    /**
     * 是否是多包快应用：true：多包快应用；false：不是多包快应用
     */
    @JSONField(name = "isStandAlone")
    private boolean isStandAlone;

    /**
     * 开发者身份为公司的认证信息需要跳转的链接
     */
    private String appIcp;

    /**
     * 开发者身份为公司的外部跳转链接
     */
    private String icpJumpUrl;

    /**
     * Kept separate from icpJumpUrl: this class neither sets one from the other nor chooses
     * between them.
     */
    private String newIcpJumpUrl;

    @Override
    public String toString() {
        // ToStringBuilder's default style prints the class name and identity hash, followed by
        // name=value pairs in brackets in the order they are appended here.
        return new ToStringBuilder(this)
                .append("rpkName", this.rpkName)
                .append("pkgName", this.pkgName)
                .append("versionCode", this.versionCode)
                .append("versionName", this.versionName)
                .append("simpleDesc", this.simpleDesc)
                .append("minPlatCode", this.minPlatCode)
                .append("devId", this.devId)
                .append("secondCategoryId", this.secondCategoryId)
                .append("typeName", this.typeName)
                .append("companyName", this.companyName)
                .append("icon", this.icon)
                .append("appIcp", this.appIcp)
                .append("icpJumpUrl", this.icpJumpUrl)
                .append("newIcpJumpUrl", this.newIcpJumpUrl)
                .append("isStandAlone", this.isStandAlone)
                .toString();
    }

    /**
     * Explicit no-argument constructor, the form that fastjson and other bean tools use to create
     * an instance before calling the setters.
     */
    public InstantAboutInfo() {
        super();
    }

    public String getRpkName() {
        return rpkName;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public void setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
    }

    public String getMinPlatCode() {
        return minPlatCode;
    }

    public void setMinPlatCode(String minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * Boxed Long, so a missing category id stays null. versionCode and minPlatCode, by contrast,
     * are strings and are not parsed here.
     */
    public Long getSecondCategoryId() {
        return secondCategoryId;
    }

    public void setSecondCategoryId(Long secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * By bean rules, isStandAlone() and setStandAlone() name the property standAlone. The
     * JSONField annotation on the field sets the JSON key to isStandAlone.
     */
    public boolean isStandAlone() {
        return isStandAlone;
    }

    /**
     * Primitive boolean, so an instance whose setter is never called reports false, meaning not a
     * multi-package app.
     */
    public void setStandAlone(boolean standAlone) {
        isStandAlone = standAlone;
    }

    public String getAppIcp() {
        return appIcp;
    }

    public void setAppIcp(String appIcp) {
        this.appIcp = appIcp;
    }

    public String getIcpJumpUrl() {
        return icpJumpUrl;
    }

    public void setIcpJumpUrl(String icpJumpUrl) {
        this.icpJumpUrl = icpJumpUrl;
    }

    public String getNewIcpJumpUrl() {
        return newIcpJumpUrl;
    }

    public void setNewIcpJumpUrl(String newIcpJumpUrl) {
        this.newIcpJumpUrl = newIcpJumpUrl;
    }
}
