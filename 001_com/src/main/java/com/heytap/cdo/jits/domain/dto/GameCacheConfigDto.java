/*
 * Holds the cache configuration for games as a list of GameCacheDto entries under protostuff tag
 * 1, and toString prints that list through each entry's own toString.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

/**
 * @Description 游戏的缓存配置数据
 */
public class GameCacheConfigDto {

    /**
     * 游戏的缓存数据模型列表
     */
    @Tag(1)
    private List<GameCacheDto> games;

    @Override
    public String toString() {
        return "GameCacheConfigDto{" +
                "games=" + games +
                '}';
    }

    public List<GameCacheDto> getGames() {
        return games;
    }

    public void setGames(List<GameCacheDto> games) {
        this.games = games;
    }
}
