/*
 * Notice that pairs a player id with an int type and an int value under tags 1 to 3. Both ints are
 * primitives, so when a message leaves them out they decode as 0, which a reader cannot tell apart
 * from a 0 that was actually sent.
 */
package com.heytap.game.instant.battle.proto.login;

import io.protostuff.Tag;

/**
 * 游戏状态配置
 *
 */
public class GameStatusSettingNotify {

    @Tag(1)
    private String playerId;

    @Tag(2)
    private int type;

    @Tag(3)
    private int value;

    @Override
    public String toString() {
        return "GameStatusSettingNotify{" +
            "playerId='" + playerId + '\'' +
            ", type=" + type +
            ", value=" + value +
            '}';
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
