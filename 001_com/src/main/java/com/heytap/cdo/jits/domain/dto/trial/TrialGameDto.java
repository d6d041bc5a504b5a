/*
 * Protostuff-serializable data holder for a game entry: a numeric id and vId, names, a download
 * url with its md5, an icon url and an int state, each exposed through a plain getter and setter
 * with no checks.
 */
package com.heytap.cdo.jits.domain.dto.trial;

import io.protostuff.Tag;

public class TrialGameDto {
    /**
     * Primitive fields default to 0 when never set, so a zero id or state cannot be told apart
     * from a missing one.
     */
    @Tag(1)
    private int id;
    @Tag(2)
    private long vId;
    @Tag(3)
    private String appName;
    @Tag(4)
    private String pkgName;
    @Tag(5)
    private String url;
    @Tag(6)
    private String md5;
    @Tag(7)
    private String iconUrl;
    @Tag(8)
    private String realPkgName;
    /**
     * state is tagged 10, leaving tag 9 without a field; protostuff matches values by these
     * numbers, so a new field must not reuse a number in use, and changing one alters how stored
     * or sent data is decoded.
     */
    @Tag(10)
    private int state;

    @Override
    public String toString() {
        // Builds a one-line summary of all nine fields; strings are quoted and a null string
        // prints as null.
        return "GameDemoDto{" +
                "id=" + id +
                ", vId=" + vId +
                ", appName='" + appName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", realPkgName='" + realPkgName + '\'' +
                ", state='" + state + '\'' +
                '}';
    }

    public String getAppName() {
        return appName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getRealPkgName() {
        return realPkgName;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public long getVId() {
        return vId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRealPkgName(String realPkgName) {
        this.realPkgName = realPkgName;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVId(long vId) {
        this.vId = vId;
    }
}
