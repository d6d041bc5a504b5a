package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * 基础游戏卡片 (card code 1040): a titled list of games.
 */
public class BasicsCardDto extends BaseCardDto {

    @Tag(51)
    private List<GameDto> gameDtos;

    @Override
    public String toString() {
        return "BasicsCardDto{" +
                "gameDtos=" + gameDtos +
                "} " + super.toString();
    }

    public List<GameDto> getGameDtos() {
        return gameDtos;
    }
}
