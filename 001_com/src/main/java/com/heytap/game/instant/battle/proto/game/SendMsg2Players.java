/*
 * Protostuff request sending an opaque payload to an explicit list of player ids.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.ByteString;
import io.protostuff.Tag;

import java.util.List;

public class SendMsg2Players {

    /**
     * Stored by reference; a null or empty list names no recipients within this message.
     */
    @Tag(1)
    private List<String> playerIdList;

    @Tag(2)
    private ByteString msgContent;

    public ByteString getMsgContent() {
        return msgContent;
    }

    public List<String> getPlayerIdList() {
        return playerIdList;
    }

    public void setMsgContent(ByteString msgContent) {
        this.msgContent = msgContent;
    }

    public void setPlayerIdList(List<String> playerIdList) {
        this.playerIdList = playerIdList;
    }

    @Override
    public String toString() {
        return "SendMsg2Players{" +
                "playerIdList=" + playerIdList +
                ", msgContent=" + msgContent +
                '}';
    }
}
