/*
 * Holds descriptive information about one app as a protostuff-tagged bean with tags 1 to 11:
 * display name rpkName, package, version code and name, a short description, a minimum platform
 * code, a developer id, a second-level category id, a type name, a company name and an icon.
 * Values are stored and returned without checks or conversions, and toString prints every field.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class InstantAboutInfo {
    @Tag(value = 1)
    private String rpkName;
    @Tag(value = 2)
    private String pkgName;
    /**
     * versionCode, minPlatCode and devId are Strings here, whereas Instant holds vCode as an int
     * and returns minPlatCode and devId as Integer and Long; copying between them needs explicit
     * conversion, e.g. String.valueOf(7) gives "7".
     */
    @Tag(value = 3)
    private String versionCode;
    @Tag(value = 4)
    private String versionName;
    @Tag(value = 5)
    private String simpleDesc;
    @Tag(value = 6)
    private String minPlatCode;
    @Tag(value = 7)
    private String devId;
    /**
     * secondCategoryId is an Integer here but a Long from Instant.getSecondCategoryId, so
     * narrowing a value above 2147483647 makes Math.toIntExact throw, while plain intValue wraps
     * it to a negative number.
     */
    @Tag(value = 8)
    private Integer secondCategoryId;
    @Tag(value = 9)
    private String typeName;
    @Tag(value = 10)
    private String companyName;
    @Tag(value = 11)
    private String icon;

    @Override
    public String toString() {
        return "InstantAboutInfo{" +
                "rpkName='" + rpkName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", simpleDesc='" + simpleDesc + '\'' +
                ", minPlatCode='" + minPlatCode + '\'' +
                ", devId='" + devId + '\'' +
                ", secondCategoryId=" + secondCategoryId +
                ", typeName='" + typeName + '\'' +
                ", companyName='" + companyName + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDevId() {
        return devId;
    }

    public String getIcon() {
        return icon;
    }

    public String getMinPlatCode() {
        return minPlatCode;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getRpkName() {
        return rpkName;
    }

    public Integer getSecondCategoryId() {
        return secondCategoryId;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMinPlatCode(String minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRpkName(String rpkName) {
        this.rpkName = rpkName;
    }

    public void setSecondCategoryId(Integer secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
