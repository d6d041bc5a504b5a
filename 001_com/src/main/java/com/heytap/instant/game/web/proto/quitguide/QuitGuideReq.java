/*
 * Carries the parameters of a request: game id and package, play duration, a requested result
 * count, channel and version strings, and two tokens. Fields are tagged 1 to 8 for protostuff and
 * described for Swagger through @ApiModelProperty, whose example values only show up in the
 * generated docs.
 */
package com.heytap.instant.game.web.proto.quitguide;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Swagger registers the model under this value; it is documentation only and has no effect on
 * serialization.
 */
@ApiModel(value = "QuitGuideReq(\uFFFD?\u51FA\u5F15\u5BFCreq)")
public class QuitGuideReq {
    /*
    游戏id
     */
    @Tag(1)
    @ApiModelProperty(example = "123456",value="游戏id")
    private Integer appId;
    /*
    游戏包名
     */
    @Tag(2)
    @ApiModelProperty(example = "com.***.***",value="游戏包名")
    private String pkgName;
    /*
    token
     */
    @ApiModelProperty(example = "token",value="token")
    @Deprecated
    @Tag(3)
    private String token;
    /*
    游戏时长
     */
    @Tag(4)
    @ApiModelProperty(example = "1000",value="游戏时长")
    private Long playDuration;
    /*
    请求个数
     */
    @Tag(value = 5)
    @ApiModelProperty(example = "6", value = "请求个数")
    private Integer size;
    /*
    启动渠道来源
     */
    @Tag(value = 6)
    @ApiModelProperty(example = "6", value = "启动渠道来源")
    private String openChannelId;

    /*
    全搜引擎版本\uFFFD?
     */
    @Tag(value = 7)
    @ApiModelProperty(example = "6", value = "全搜引擎版本\uFFFD?")
    private String searchVersion;

    /**
     * platToken takes tag 8, while the deprecated token at tag 3 still keeps its tag and
     * accessors; because all fields use wrapper or String types, any of them is null when a client
     * leaves it out.
     */
    @Tag(8)
    @ApiModelProperty(example = "6", value = "大厅token")
    private String platToken;


    /**
     * Both tokens are printed, and only pkgName and token are quoted, so the other strings appear
     * without quotes.
     */
    @Override
    public String toString() {
        return "QuitGuideReq{" +
                "appId=" + appId +
                ", pkgName='" + pkgName + '\'' +
                ", token='" + token + '\'' +
                ", playDuration=" + playDuration +
                ", size=" + size +
                ", openChannelId=" + openChannelId +
                ", searchVersion=" + searchVersion +
                ", platToken=" + platToken +
                '}';
    }

    public Integer getAppId() {
        return appId;
    }

    public String getOpenChannelId() {
        return openChannelId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlatToken() {
        return platToken;
    }

    /**
     * playDuration is a Long, so unboxing a null value into long arithmetic throws a
     * NullPointerException.
     */
    public Long getPlayDuration() {
        return playDuration;
    }

    public String getSearchVersion() {
        return searchVersion;
    }

    /**
     * size is an Integer, and any value, including null, zero or a negative number, is returned as
     * stored, without checks.
     */
    public Integer getSize() {
        return size;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setOpenChannelId(String openChannelId) {
        this.openChannelId = openChannelId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatToken(String platToken) {
        this.platToken = platToken;
    }

    public void setPlayDuration(Long playDuration) {
        this.playDuration = playDuration;
    }

    public void setSearchVersion(String searchVersion) {
        this.searchVersion = searchVersion;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
