/*
 * Request bean holding a media package name and a game channel, the same pair GameResDto carries,
 * at protostuff tags 1 and 2.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

public class GameResReqDto {

    /**
     * 媒体包名
     */
    @Tag(1)
    private String mediaPkgName;

    /**
     * 游戏渠道
     */
    @Tag(2)
    private int gameChannel;

    @Override
    public String toString() {
        return "GameResourceReqDto{" +
                "mediaPkgName='" + mediaPkgName + '\'' +
                ", gameChannel=" + gameChannel +
                '}';
    }

    /**
     * Returns 0 when no channel was set, because the field is a primitive int.
     */
    public int getGameChannel() {
        return gameChannel;
    }

    public String getMediaPkgName() {
        return mediaPkgName;
    }

    public void setGameChannel(int gameChannel) {
        this.gameChannel = gameChannel;
    }

    public void setMediaPkgName(String mediaPkgName) {
        this.mediaPkgName = mediaPkgName;
    }
}
