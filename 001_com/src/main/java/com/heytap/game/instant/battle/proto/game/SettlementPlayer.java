/*
 * Holds one player's settlement result as a plain bean whose five fields are serialized by
 * protostuff using the numbers in their @Tag annotations, so those numbers, not the field names or
 * their order, decide how peers match the fields. Code built on it only reads and writes the
 * fields through getters and setters, and nothing here checks or derives a value.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

/**
 * 玩家结算信息
 *
 */
public class SettlementPlayer {

    @Tag(1)
    private String                  playerId;

    @Tag(2)
    private String                  uid;

    @Tag(3)
    private boolean                 isRobot;

    /**
     * score and battleRet are boxed Integer, so either stays null when never set, and unboxing
     * that null into an int throws NullPointerException.
     */
    @Tag(4)
    private Integer                 score;

    @Tag(5)
    private Integer                 battleRet;

    @Override
    public String toString() {
        return "SettlementPlayer{" +
            "playerId='" + playerId + '\'' +
            ", uid='" + uid + '\'' +
            ", isRobot=" + isRobot +
            ", score=" + score +
            ", battleRet=" + battleRet +
            '}';
    }

    public Integer getBattleRet() {
        return battleRet;
    }

    public String getPlayerId() {
        return playerId;
    }

    public Integer getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setBattleRet(Integer battleRet) {
        this.battleRet = battleRet;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
