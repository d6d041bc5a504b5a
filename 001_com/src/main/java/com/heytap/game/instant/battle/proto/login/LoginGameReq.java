/*
 * Login request that carries a player id, tblId, tblToken and a game id as strings under tags 1 to
 * 4. Any field the sender leaves out decodes as null, and nothing here requires any of them.
 */
package com.heytap.game.instant.battle.proto.login;

import io.protostuff.Tag;

/**
 * 登陆游戏
 *
 */
public class LoginGameReq {

    @Tag(1)
    private String playerId;

    @Tag(2)
    private String tblId;

    @Tag(3)
    private String tblToken;

    @Tag(4)
    private String gameId;

    /**
     * toString prints tblToken in full, so any log line that formats this request contains the
     * token value.
     */
    @Override
    public String toString() {
        return "LoginGameReq{" +
            "playerId='" + playerId + '\'' +
            ", tblId='" + tblId + '\'' +
            ", tblToken='" + tblToken + '\'' +
            ", gameId='" + gameId + '\'' +
            '}';
    }

    public String getGameId() {
        return gameId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getTblId() {
        return tblId;
    }

    public String getTblToken() {
        return tblToken;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setTblId(String tblId) {
        this.tblId = tblId;
    }

    public void setTblToken(String tblToken) {
        this.tblToken = tblToken;
    }
}
