package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

/**
 * 快游戏资源信息 as the game-info query answers it; an id of 0 or less means no game was found.
 */
public class InstantDto {

    @Tag(1)
    private long id;

    @Override
    public String toString() {
        return "InstantDto{" +
                "id=" + id +
                '}';
    }

    public long getId() {
        return id;
    }
}
