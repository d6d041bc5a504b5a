/*
 * A card that carries a list of game menus on top of the fields inherited from BaseCardDto, with
 * the list serialized under tag 101.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * The Model Definition For GameMenuCardDto
 *
 */
@SuppressWarnings("all")
public class GameMenuCardDto extends BaseCardDto {

    /**
     * Stored by reference, so the list may be null. toString prints only this list and none of the
     * inherited card fields.
     */
    @Tag(101)
    private List<GameMenuDto> gameMenuDtos;

    public List<GameMenuDto> getGameMenuDtos() {
        return gameMenuDtos;
    }

    public void setGameMenuDtos(List<GameMenuDto> gameMenuDtos) {
        this.gameMenuDtos = gameMenuDtos;
    }

    @Override
    public String toString() {
        return "GameMenuCardDto{" +
                "gameMenuDtos=" + gameMenuDtos +
                '}';
    }
}
