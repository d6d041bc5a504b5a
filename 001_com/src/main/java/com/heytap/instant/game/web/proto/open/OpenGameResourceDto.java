/*
 * Carries the games picked for one experiment item as a protostuff message, with the string item
 * id at tag 1 and a list of GameDto at tag 2. Values go in through setters and come back out
 * through getters, with no checks or copying.
 */
package com.heytap.instant.game.web.proto.open;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 实验资源下行数据结构
 */
public class OpenGameResourceDto {
    /**
     * 实验项id
     */
    @Tag(1)
    private String expItemId;

    /**
     * 游戏列表
     */
    @Tag(2)
    private List<GameDto> gameDtoList;

    @Override
    public String toString() {
        return "OpenGameResourceDto{" +
                "expItemId='" + expItemId + '\'' +
                ", gameDtoList=" + gameDtoList +
                '}';
    }

    public String getExpItemId() {
        return expItemId;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object. It returns
     * null when no list was ever set.
     */
    public List<GameDto> getGameDtoList() {
        return gameDtoList;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setGameDtoList(List<GameDto> gameDtoList) {
        this.gameDtoList = gameDtoList;
    }
}
