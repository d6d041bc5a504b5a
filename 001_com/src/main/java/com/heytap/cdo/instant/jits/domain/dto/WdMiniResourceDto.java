/*
 * Groups two parallel sets of app facts, one for rpk and one for wdmini, each made of an id, a
 * name and a package name. The class implements Serializable and exposes every field through
 * getters and setters. Unlike the protostuff types beside it, it has no Tag annotations.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import java.io.Serializable;

public class WdMiniResourceDto implements Serializable {

    /**
     * Java serialization compares this fixed value, so changing it makes instances serialized
     * earlier fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Ids are Integer and names are String, so any of the six fields may be null, which toString
     * prints as null.
     */
    private Integer rpkAppId;

    private String rpkAppName;

    private String rpkPkgName;

    private Integer wdminiAppId;

    private String wdminiAppName;

    private String wdminiPkgName;

    @Override
    public String toString() {
        return "WdMiniResourceDto{" +
                "rpkAppId=" + rpkAppId +
                ", rpkAppName='" + rpkAppName + '\'' +
                ", rpkPkgName='" + rpkPkgName + '\'' +
                ", wdminiAppId=" + wdminiAppId +
                ", wdminiAppName='" + wdminiAppName + '\'' +
                ", wdminiPkgName='" + wdminiPkgName + '\'' +
                '}';
    }

    public Integer getRpkAppId() {
        return rpkAppId;
    }

    public String getRpkAppName() {
        return rpkAppName;
    }

    public String getRpkPkgName() {
        return rpkPkgName;
    }

    public Integer getWdminiAppId() {
        return wdminiAppId;
    }

    public String getWdminiAppName() {
        return wdminiAppName;
    }

    public String getWdminiPkgName() {
        return wdminiPkgName;
    }

    public void setRpkAppId(Integer rpkAppId) {
        this.rpkAppId = rpkAppId;
    }

    public void setRpkAppName(String rpkAppName) {
        this.rpkAppName = rpkAppName;
    }

    public void setRpkPkgName(String rpkPkgName) {
        this.rpkPkgName = rpkPkgName;
    }

    public void setWdminiAppId(Integer wdminiAppId) {
        this.wdminiAppId = wdminiAppId;
    }

    public void setWdminiAppName(String wdminiAppName) {
        this.wdminiAppName = wdminiAppName;
    }

    public void setWdminiPkgName(String wdminiPkgName) {
        this.wdminiPkgName = wdminiPkgName;
    }
}
