/*
 * Carries a list of games and a title as a two-field protostuff message, with plain accessors and
 * a toString for logs.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.card.GameDto;

import io.protostuff.Tag;

import java.util.List;

public class VoucherLinkUserGameRsp {

    @Tag(1)
    private List<GameDto> gameList;

    @Tag(2)
    private String title;

    @Override
    public String toString() {
        return "VoucherLinkUserGameRsp{" +
                "gameLit=" + gameList +
                ", title='" + title + '\'' +
                '}';
    }

    public List<GameDto> getGameList() {
        return gameList;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the list reference given without copying, so later changes by the caller show in this
     * response.
     */
    public void setGameList(List<GameDto> gameLit) {
        this.gameList = gameLit;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
