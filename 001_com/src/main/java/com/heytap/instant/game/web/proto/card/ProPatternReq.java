/*
 * Request carrying game play records as GamePlayDto entries and a list of ids of games already
 * played; both are protostuff lists that stay null when not sent.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

public class ProPatternReq {

    @Tag(1)
    private List<GamePlayDto> gamePlayDtos;

    /**
     * The ids are boxed Long values, so the list may hold null elements, and nothing here removes
     * duplicates.
     */
    @Tag(2)
    private List<Long> alreadyPlayGameIds;

    @Override
    public String toString() {
        return "ProPatternReq{" +
                "gamePlayDtos=" + gamePlayDtos +
                ", alreadyPlayGameIds=" + alreadyPlayGameIds +
                '}';
    }

    public List<Long> getAlreadyPlayGameIds() {
        return alreadyPlayGameIds;
    }

    public List<GamePlayDto> getGamePlayDtos() {
        return gamePlayDtos;
    }

    public void setAlreadyPlayGameIds(List<Long> alreadyPlayGameIds) {
        this.alreadyPlayGameIds = alreadyPlayGameIds;
    }

    public void setGamePlayDtos(List<GamePlayDto> gamePlayDtos) {
        this.gamePlayDtos = gamePlayDtos;
    }
}
