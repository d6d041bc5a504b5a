package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

/**
 * 上报本人游戏进度
 */
public class UploadGameSchedule {

    @Tag(1)
    private int schedule;

    @Override
    public String toString() {
        return "UploadGameSchedule{" +
            "schedule=" + schedule +
            '}';
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }
}
