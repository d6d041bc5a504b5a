package com.heytap.game.instant.battle.proto.login;

import io.protostuff.Tag;

/**
 * 心跳包, sent as message 99 with the client's time in milliseconds.
 */
public class HeartBeat {

    @Tag(1)
    private long timeStamp;

    @Override
    public String toString() {
        return "HeartBeat{" +
            "timeStamp=" + timeStamp +
            '}';
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
