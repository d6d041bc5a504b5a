/*
 * Carries an Integer game state and a GameDto under protostuff tags 1 and 2. It defines no
 * toString, so logging an instance prints only the class name and hash.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

public class GlowwormPreviousInfoRsp {
    @Tag(1)
    private Integer gameState;
    @Tag(2)
    private GameDto gameDto;

    public GameDto getGameDto() {
        return gameDto;
    }

    public Integer getGameState() {
        return gameState;
    }

    public void setGameDto(GameDto gameDto) {
        this.gameDto = gameDto;
    }

    public void setGameState(Integer gameState) {
        this.gameState = gameState;
    }
}
