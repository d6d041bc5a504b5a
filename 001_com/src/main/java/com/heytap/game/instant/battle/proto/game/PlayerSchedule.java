/*
 * Protostuff message pairing a player id with an int schedule value; the code puts no range on the
 * value, and an unset value reads as 0.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

public class PlayerSchedule {

    @Tag(1)
    private String playerId;

    @Tag(2)
    private int schedule;

    public String getPlayerId() {
        return playerId;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    @Override
    public String toString() {
        return "PlayerSchedule{" +
                "playerId='" + playerId + '\'' +
                ", schedule=" + schedule +
                '}';
    }
}
