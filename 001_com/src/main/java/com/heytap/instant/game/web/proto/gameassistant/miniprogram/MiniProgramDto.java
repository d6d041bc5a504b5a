/*
 * Carries the details of one mini program as a Protostuff message, and MiniProgramRsp returns a
 * list of these. Each field's @Tag number is its field number on the wire, so renumbering or
 * reusing a tag breaks exchange with peers built against the old numbering. Every field is an
 * object type, so a field left unset is null rather than a default such as 0. Which of appId or
 * appletId is filled depends on miniProgramChannel, as the field comments describe.
 */
package com.heytap.instant.game.web.proto.gameassistant.miniprogram;

import io.protostuff.Tag;

/**
 * 小程序
 */
public class MiniProgramDto {
    /**
     * 小程序名称
     */
    @Tag(1)
    private String name;

    /**
     * 小程序渠道
     */
    @Tag(2)
    private Integer miniProgramChannel;

    /**
     * AppId，微信的时候使用
     */
    @Tag(3)
    private String appId;

    /**
     * 原始ID ， 百度的时候使用
     */
    @Tag(4)
    private String appletId;

    /**
     * 小程序跳转的URL
     */
    @Tag(5)
    private String url;

    /**
     * 图标地址
     */
    @Tag(6)
    private String icon;

    /**
     * 包名
     */
    @Tag(7)
    private String pkgName;

    /**
     * 1：游戏中心来源  2：星球来源  3：仅游戏中心使用
     */
    @Tag(8)
    private Integer gameSource;

    /**
     * The accessors do no validation, so a caller reading gameSource or miniProgramChannel must
     * handle null before unboxing it to int.
     */
    public String getAppId() {
        return appId;
    }

    public String getAppletId() {
        return appletId;
    }

    public Integer getGameSource() {
        return gameSource;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getMiniProgramChannel() {
        return miniProgramChannel;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUrl() {
        return url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public void setGameSource(Integer gameSource) {
        this.gameSource = gameSource;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMiniProgramChannel(Integer miniProgramChannel) {
        this.miniProgramChannel = miniProgramChannel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and string fields are quoted while the two Integer
        // fields are not.
        return "MiniProgramDto{" +
                "name='" + name + '\'' +
                ", miniProgramChannel=" + miniProgramChannel +
                ", appId='" + appId + '\'' +
                ", appletId='" + appletId + '\'' +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", gameSource=" + gameSource +
                '}';
    }
}
