package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

/**
 * The response for load rank tab resource.
 */
public class RankTabRsp {

    /**
     * The game list for rank.
     */
    @Tag(1)
    private List<Game> games;

    /**
     * Is all data returned.
     */
    @Tag(2)
    private Boolean end = Boolean.TRUE;

    public Boolean getEnd() {
        return end;
    }

    public List<Game> getGames() {
        return games;
    }

    public void setEnd(Boolean end) {
        this.end = end;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

    @Override
    public String toString() {
        return "RankTabRsp{" +
                "games=" + games +
                ", end=" + end +
                '}';
    }
}
