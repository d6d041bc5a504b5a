/*
 * Wraps a list of PlayerSchedule entries under tag 1 to report game progress. The setter keeps the
 * caller's list reference, so later changes to that list show up in this object and in what it
 * serializes.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

import java.util.List;

/**
 * 游戏进度上报
 *
 */
public class UploadGameScheduleNotify {

    @Tag(1)
    private List<PlayerSchedule > playerScheduleList;

    @Override
    public String toString() {
        return "UploadGameScheduleNotify{" +
            "playerScheduleList=" + playerScheduleList +
            '}';
    }

    public List<PlayerSchedule> getPlayerScheduleList() {
        return playerScheduleList;
    }

    public void setPlayerScheduleList(List<PlayerSchedule> playerScheduleList) {
        this.playerScheduleList = playerScheduleList;
    }
}
