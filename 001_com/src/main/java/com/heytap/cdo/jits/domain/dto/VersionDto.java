/*
 * Describes one app version for transfer: ids, names, package, version name and code, size in two
 * forms, MD5, icon and download URLs, download count, update notes and online time. Protostuff
 * fields are tagged 1 to 14. Every field is boxed or a String, so any of them may be null. The
 * class has only accessors.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class VersionDto {

    /**
     * Protostuff reads fields by tag, so existing numbers must stay fixed and a new field takes an
     * unused number such as 15.
     */
    @Tag(1)
    private Long appId;
    @Tag(2)
    private Long verId;
    @Tag(3)
    private String appName;
    @Tag(4)
    private String pkgName;
    @Tag(5)
    private String verName;
    @Tag(6)
    private Integer verCode;
    /**
     * size is an Integer and sizeDesc is a separate String. Nothing here derives one from the
     * other, so a caller sets each on its own.
     */
    @Tag(7)
    private Integer size;
    @Tag(8)
    private String sizeDesc;
    @Tag(9)
    private String md5;
    @Tag(10)
    private String iconUrl;
    @Tag(11)
    private Long dlCount;
    @Tag(12)
    private String url;
    @Tag(13)
    private String updateDesc;
    /**
     * onlineTime is kept as a String, unlike the Long time fields in QuickGame and
     * WatchInstantDto, so it is carried as text without conversion.
     */
    @Tag(14)
    private String onlineTime;

    public Long getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public Long getDlCount() {
        return dlCount;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Integer getSize() {
        return size;
    }

    public String getSizeDesc() {
        return sizeDesc;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVerCode() {
        return verCode;
    }

    public Long getVerId() {
        return verId;
    }

    public String getVerName() {
        return verName;
    }

    /**
     * Setters mark their parameter final and assign it as given, including null.
     */
    public void setAppId(final Long appId) {
        this.appId = appId;
    }

    public void setAppName(final String appName) {
        this.appName = appName;
    }

    public void setDlCount(final Long dlCount) {
        this.dlCount = dlCount;
    }

    public void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMd5(final String md5) {
        this.md5 = md5;
    }

    public void setOnlineTime(final String onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPkgName(final String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSize(final Integer size) {
        this.size = size;
    }

    public void setSizeDesc(final String sizeDesc) {
        this.sizeDesc = sizeDesc;
    }

    public void setUpdateDesc(final String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setVerCode(final Integer verCode) {
        this.verCode = verCode;
    }

    public void setVerId(final Long verId) {
        this.verId = verId;
    }

    public void setVerName(final String verName) {
        this.verName = verName;
    }
}
