/*
 * Protostuff message addressing an opaque payload to one player id.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.ByteString;
import io.protostuff.Tag;

public class NotifyMsg {
    @Tag(2)
    private ByteString msgContent;

    @Tag(1)
    private String playerId;

    public ByteString getMsgContent() {
        return msgContent;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setMsgContent(ByteString msgContent) {
        this.msgContent = msgContent;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    @Override
    public String toString() {
        return "NotifyMsg{" +
                "playerId='" + playerId + '\'' +
                ", msgContent=" + msgContent +
                '}';
    }
}
