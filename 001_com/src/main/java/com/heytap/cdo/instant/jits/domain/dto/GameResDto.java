/*
 * Carries one game's display resource for protostuff serialization: its identifier, image link,
 * name, media package name and channel, at tags 1 to 5. The accessors pass values through without
 * validation.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * gameChannel is a primitive int, so an unset channel reads as 0 and can't be told apart from a
 * real channel 0.
 */
public class GameResDto {

    /**
     * 游戏标识
     */
    @Tag(1)
    private String appletId;

    /**
     * 图片链接地址
     */
    @Tag(2)
    private String imageLink;

    /**
     * 游戏名称
     */
    @Tag(3)
    private String name;

    /**
     * 媒体包名
     */
    @Tag(4)
    private String mediaPkgName;

    /**
     * 游戏渠道
     */
    @Tag(5)
    private int gameChannel;

    /**
     * Wraps the string fields in single quotes, so a null name prints as 'null' and an empty one
     * as ''.
     */
    @Override
    public String toString() {
        return "GameResourceDto{" +
                "appletId='" + appletId + '\'' +
                ", imageLink='" + imageLink + '\'' +
                ", name='" + name + '\'' +
                ", mediaPkgName='" + mediaPkgName + '\'' +
                ", gameChannel=" + gameChannel +
                '}';
    }

    public String getAppletId() {
        return appletId;
    }

    public int getGameChannel() {
        return gameChannel;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getMediaPkgName() {
        return mediaPkgName;
    }

    public String getName() {
        return name;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public void setGameChannel(int gameChannel) {
        this.gameChannel = gameChannel;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public void setMediaPkgName(String mediaPkgName) {
        this.mediaPkgName = mediaPkgName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
