/*
 * Protostuff settlement entry for one camp: its id, score, result code and member players.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

import java.util.List;

public class SettlementCamp {

    @Tag(1)
    private Integer campId;

    @Tag(2)
    private Integer score;

    /**
     * BattleRetEnum.toRetEnum turns this code into a constant; 3 gives Draw, and anything outside
     * 1 to 3 gives null.
     */
    @Tag(3)
    private Integer battleRet;//1.win，2.fail

    /**
     * Unboxes the Integer, so it throws NullPointerException until setBattleRet has been called.
     */
    public int getBattleRet() {
        return battleRet;
    }

    public void setBattleRet(int battleRet) {
        this.battleRet = battleRet;
    }

    @Tag(4)
    private List<Player> playerList;

    public Integer getCampId() {
        return campId;
    }

    public List<Player> getPlayerList() {
        return playerList;
    }

    public Integer getScore() {
        return score;
    }

    public void setCampId(Integer campId) {
        this.campId = campId;
    }

    public void setPlayerList(List<Player> playerList) {
        this.playerList = playerList;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "SettlementCamp{" +
                "campId='" + campId + '\'' +
                ", score=" + score +
                ", battleRet=" + battleRet +
                ", playerList=" + playerList +
                '}';
    }
}
