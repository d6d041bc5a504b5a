/*
 * Holds one ad trial game's data as nine nullable fields, each with a plain getter and setter that
 * do no checks, plus a toString that prints them all. The numeric fields use boxed types, so each
 * one reads as null until its setter runs.
 */
package com.nearme.play.api;

public class AdTrialGameInfo {

    /**
     * Boxed Long, so it stays null until setvId is called; the getter and setter keep the
     * lowercase v as written.
     */
    private Long vId;

    /**
     * 小游戏名称
     */
    private String name;

    /**
     * ad试玩游戏的url
     */
    private String url;

    /**
     * 试玩id
     */
    private String id;

    /**
     * 小游戏包名
     */
    private String pkgName;

    /**
     * 试玩游戏的横竖屏
     */
    private Integer orientation;

    /**
     * 下载状态
     */
    private Integer state;

    /**
     * 试玩游戏的封面图url
     */
    private String gamePic;

    /**
     * 试玩游戏的大小
     */
    private Integer size;


    /**
     * Quotes string fields and leaves numbers bare; a null field prints as the text null instead
     * of throwing, because string concatenation converts null that way.
     */
    @Override
    public String toString() {
        return "AdTrialGameInfo{" +
                "vId=" + vId +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", id='" + id + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", orientation=" + orientation +
                ", state=" + state +
                ", gamePic='" + gamePic + '\'' +
                ", size=" + size +
                '}';
    }

    public String getGamePic() {
        return gamePic;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the boxed value as stored, so a caller that unboxes it into an int gets a
     * NullPointerException when nothing was set; the same holds for getSize and getState.
     */
    public Integer getOrientation() {
        return orientation;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Integer getSize() {
        return size;
    }

    public Integer getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public Long getvId() {
        return vId;
    }

    public void setGamePic(String gamePic) {
        this.gamePic = gamePic;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setvId(Long vId) {
        this.vId = vId;
    }
}
