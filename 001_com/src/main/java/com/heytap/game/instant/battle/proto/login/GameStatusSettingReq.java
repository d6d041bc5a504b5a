package com.heytap.game.instant.battle.proto.login;

import io.protostuff.Tag;

/**
 * 游戏状态配置请求: type 1 is the microphone, 2 the speaker; the server answers every player with a
 * GameStatusSettingNotify carrying the same type and value.
 */
public class GameStatusSettingReq {

    @Tag(1)
    private int type;

    @Tag(2)
    private int value;

    @Override
    public String toString() {
        return "GameStatusSettingReq{" +
            "type=" + type +
            ", value=" + value +
            '}';
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
