/*
 * Identifies the match to cancel by game id and match id, which protostuff encodes as tags 1 and
 * 2. Both are plain strings that this class never validates, so empty or null values reach
 * whatever handles the request unchanged.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class CancelMatchReq {

    @Tag(1)
    private String gameId;

    @Tag(2)
    private String matchId;

    @Override
    public String toString() {
        return "CancelMatchReq{" +
                "gameId='" + gameId + '\'' +
                ", matchId='" + matchId + '\'' +
                '}';
    }

    public String getGameId() {
        return gameId;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
