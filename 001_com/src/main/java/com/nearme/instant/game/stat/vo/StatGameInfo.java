/*
 * Holds one game's statistics identity: package, display name, numeric app id, version id and app
 * code. Every field can be changed through its setter after construction.
 */
package com.nearme.instant.game.stat.vo;

public class StatGameInfo {
    private String appCode;
    private String pkg;
    /**
     * Kept as a long, while GameStatisticInfoProvider.getAppId returns the id as a String.
     */
    private long appId;
    private String vid;
    private String name;

    public StatGameInfo(String pkg, String name, long appId, String vid, String appCode) {
        this.pkg = pkg;
        this.name = name;
        this.appId = appId;
        this.vid = vid;
        this.appCode = appCode;
    }

    /**
     * The package-only constructor leaves appId at 0 and the other string fields null until
     * setters fill them.
     */
    public StatGameInfo(String pkg) {
        this.pkg = pkg;
    }

    public String getAppCode() {
        return appCode;
    }

    public long getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getPkg() {
        return pkg;
    }

    public String getVid() {
        return vid;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
