/*
 * Protostuff description of one battle participant: a uid, a platform-wide player id, and whether
 * the participant is a robot. Its toString prints under the label BattlePlayer, not Player.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

public class Player {

    @Tag(1)
    private String uid;

    //瞬玩平台内统一性
    @Tag(2)
    private String playerId;

    /**
     * Defaults to false, so a player reads as human until setRobot(true) is called.
     */
    @Tag(3)
    private boolean isRobot;

    public String getPlayerId() {
        return playerId;
    }

    public String getUid() {
        return uid;
    }

    public boolean isRobot() { return isRobot;}

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setRobot(boolean robot) { isRobot = robot;}

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "BattlePlayer{" +
                "uid='" + uid + '\'' +
                ", playerId='" + playerId + '\'' +
                ", isRobot=" + isRobot +
                '}';
    }
}
