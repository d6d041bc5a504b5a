package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * 游戏标签
 */
public class GameTagDto {

    @Tag(1)
    private String name;

    @Override
    public String toString() {
        return "GameTagDto{" +
                "name='" + name + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }
}
