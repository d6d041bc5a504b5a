/*
 * Protostuff message pairing a game id with a battle id; both strings stay null until set, and
 * toString quotes them, so an unset id prints as 'null'.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

public class PrepareFinish {


    @Tag(1)
    private String gameId;

    @Tag(2)
    private String battleId;


    public String getBattleId() {
        return battleId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    @Override
    public String toString() {
        return "PrepareFinish{" +
                "gameId='" + gameId + '\'' +
                ", battleId='" + battleId + '\'' +
                '}';
    }
}
