/*
 * Protostuff notification carrying an opaque payload together with the table id and the sending
 * player's id; unlike SendMsg2Players, it names the sender rather than the recipients.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.ByteString;
import io.protostuff.Tag;

public class SendMsg2PlayersNotify {

    @Tag(1)
    private String tableId;

    /**
     * Identifies who sent msgContent, which this class never inspects.
     */
    @Tag(2)
    private String senderPlayerId;

    @Tag(3)
    private ByteString msgContent;

    public ByteString getMsgContent() {
        return msgContent;
    }

    public String getSenderPlayerId() {
        return senderPlayerId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setMsgContent(ByteString msgContent) {
        this.msgContent = msgContent;
    }

    public void setSenderPlayerId(String senderPlayerId) {
        this.senderPlayerId = senderPlayerId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    @Override
    public String toString() {
        return "SendMsg2PlayersNotify{" +
                "tableId='" + tableId + '\'' +
                ", senderPlayerId='" + senderPlayerId + '\'' +
                ", msgContent=" + msgContent +
                '}';
    }
}
