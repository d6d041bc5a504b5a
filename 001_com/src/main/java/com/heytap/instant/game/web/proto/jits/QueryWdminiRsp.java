/*
 * Answers a query with a Boolean presence flag plus a package name, a numeric app id and an app
 * name. All four are nullable tagged fields with getters, setters and a toString.
 */
package com.heytap.instant.game.web.proto.jits;

import io.protostuff.Tag;

public class QueryWdminiRsp {
    /**
     * A boxed Boolean, so it can be null as well as true or false; code that unboxes it has to
     * handle the null case.
     */
    @Tag(1)
    private Boolean hasWdminiPkg;
    @Tag(2)
    private String wdminiPkgName;
    @Tag(3)
    private Integer wdminiAppId;
    @Tag(4)
    private String wdminiAppName;

    @Override
    public String toString() {
        // Quotes the two string fields and leaves the flag and the app id bare, so null values
        // print as 'null' and null respectively.
        return "QueryWdminiRsp{" +
                "hasWdminiPkg=" + hasWdminiPkg +
                ", wdminiPkgName='" + wdminiPkgName + '\'' +
                ", wdminiAppId=" + wdminiAppId +
                ", wdminiAppName='" + wdminiAppName + '\'' +
                '}';
    }

    public Boolean getHasWdminiPkg() {
        return hasWdminiPkg;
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

    public void setHasWdminiPkg(Boolean hasWdminiPkg) {
        this.hasWdminiPkg = hasWdminiPkg;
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
