/*
 * Content entry wrapping a single game menu, adding it as tag 101 to the fields inherited from
 * GeneralContentDto.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * The Model Definition For GameMenuContentDto
 *
 */
@SuppressWarnings("all")
public class GameMenuContentDto extends GeneralContentDto {

    /**
     * May be null when unset. toString prints only this field, through the menu's own toString.
     */
    @Tag(101)
    private GameMenuDto gameMenuDto;

    public GameMenuDto getGameMenuDto() {
        return gameMenuDto;
    }

    public void setGameMenuDto(GameMenuDto gameMenuDto) {
        this.gameMenuDto = gameMenuDto;
    }

    @Override
    public String toString() {
        return "GameMenuContentDto{" +
                "gameMenuDto=" + gameMenuDto +
                '}';
    }
}
