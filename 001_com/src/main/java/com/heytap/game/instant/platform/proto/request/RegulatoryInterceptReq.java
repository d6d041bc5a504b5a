/*
 * Carries a package name, app name, app id, event code and timestamp string. It is filled either
 * all at once through the five-argument constructor or field by field through setters after the
 * no-argument constructor, and it has no protostuff tags.
 */
package com.heytap.game.instant.platform.proto.request;

public class RegulatoryInterceptReq {

    private String pkgName;
    private String appName;
    private Long appId;
    private Integer event;
    private String timeStamp;

    /**
     * The int event is autoboxed into the Integer field, so this constructor never leaves event
     * null; the no-argument constructor leaves every field null.
     */
    public RegulatoryInterceptReq(String pkgName, String appName, Long appId, int event, String timeStamp) {
        this.pkgName = pkgName;
        this.appName = appName;
        this.appId = appId;
        this.event = event;
        this.timeStamp = timeStamp;
    }

    public RegulatoryInterceptReq() {
    }

    public Long getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public Integer getEvent() {
        return event;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setEvent(Integer event) {
        this.event = event;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
