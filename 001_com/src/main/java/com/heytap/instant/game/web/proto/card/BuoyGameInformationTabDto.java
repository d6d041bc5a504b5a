package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.info.GameInformationDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * 资讯页签 (tabType 2): the game's news.
 */
public class BuoyGameInformationTabDto extends BaseBuoyTabDto {

    @Tag(51)
    private List<GameInformationDto> gameInformationDtos;

    @Override
    public String toString() {
        return "BuoyGameInformationTabDto{" +
                "gameInformationDtos=" + gameInformationDtos +
                "} " + super.toString();
    }

    public List<GameInformationDto> getGameInformationDtos() {
        return gameInformationDtos;
    }
}
