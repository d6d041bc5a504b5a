/*
 * Wraps a list of GameCacheDto entries under protostuff tag 1. The getter returns the stored list
 * itself, so changes made through it show in this object.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class GameCacheConfigDto {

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
