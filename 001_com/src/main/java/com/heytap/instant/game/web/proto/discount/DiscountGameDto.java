/*
 * Holds one game entry as thirteen fields with paired getters and setters, plus a toString for
 * debugging. There is no logic beyond assignment. Each @Tag number fixes that field's position in
 * the protostuff encoding, so a field can be renamed freely. A number must not be changed or
 * reused, or payloads already encoded under the old numbering will no longer match.
 * DiscountZoneGameRsp gathers these objects into its gameDtoList.
 */
package com.heytap.instant.game.web.proto.discount;

import io.protostuff.Tag;

public class DiscountGameDto {

    @Tag(1)
    private String name;
    /**
     * Long and Integer are used here instead of primitives, so these numeric fields can stay null
     * when no value was supplied.
     */
    @Tag(2)
    private Long appId;
    @Tag(3)
    private String pkgName;
    @Tag(4)
    private String url;
    @Tag(5)
    private String iconUrl;
    /**
     * Unlike the boxed numeric fields, vId is a primitive long, so it can never be null and reads
     * as 0 when it was never set.
     */
    @Tag(6)
    private long vId;
    @Tag(7)
    private Integer versionCode;
    @Tag(8)
    private String versionName;
    @Tag(9)
    private Integer downLoadInfo;
    @Tag(10)
    private String labelInfo;
    @Tag(11)
    private String categoryInfo;
    @Tag(12)
    private String discountInfo;
    @Tag(13)
    private Long size;

    public Long getAppId() {
        return appId;
    }

    public String getCategoryInfo() {
        return categoryInfo;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public Integer getDownLoadInfo() {
        return downLoadInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLabelInfo() {
        return labelInfo;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * The lowercase v after get matches the JavaBeans rule for a property whose second letter is
     * uppercase, so bean-based tools see this getter and setVId as the property vId. Renaming it
     * to getVId would expose it as VId instead.
     */
    public long getvId() {
        return vId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setCategoryInfo(String categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public void setDownLoadInfo(Integer downLoadInfo) {
        this.downLoadInfo = downLoadInfo;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLabelInfo(String labelInfo) {
        this.labelInfo = labelInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }

    /**
     * Builds a one-line debug string with every field. Null values print as the text null, and the
     * string fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "DiscountGameDto{" + "name='" + name + '\''
                + ", appId=" + appId
                + ", pkgName='" + pkgName + '\''
                + ", url='" + url + '\''
                + ", iconUrl='" + iconUrl + '\''
                + ", vId=" + vId
                + ", versionCode=" + versionCode
                + ", versionName='" + versionName + '\''
                + ", downLoadInfo='" + downLoadInfo + '\''
                + ", labelInfo='" + labelInfo + '\''
                + ", categoryInfo='" + categoryInfo + '\''
                + ", discountInfo='" + discountInfo + '\''
                + ", size=" + size + '}';
    }
}
