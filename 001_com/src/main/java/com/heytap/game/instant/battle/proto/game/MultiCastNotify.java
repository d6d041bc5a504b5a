/*
 * Protostuff notification delivering an opaque byte payload from a sending player at a table,
 * tagged with a camp id. Unlike MultiCastReq, it carries routing data (table, camp and sender)
 * rather than the sender-exclusion flag.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.ByteString;
import io.protostuff.Tag;

public class MultiCastNotify {

    @Tag(1)
    private String tableId;

    /**
     * Boxed Integer, so an unset camp reads as null, which is distinct from camp 0.
     */
    @Tag(2)
    private Integer campId;

    @Tag(3)
    private ByteString msgContent;

    @Tag(4)
    private String senderPlayerId;

    public Integer getCampId() {
        return campId;
    }

    public ByteString getMsgContent() {
        return msgContent;
    }

    public String getSenderPlayerId() {
        return senderPlayerId;
    }

    public String getTableId() {
        return tableId;
    }

    public void setCampId(Integer campId) {
        this.campId = campId;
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
        return "MultiCastNotify{" +
                "campId='" + campId + '\'' +
                ", msgContent=" + msgContent +
                ", tableId=" + tableId +
                ", senderPlayerId=" + senderPlayerId +
                '}';
    }
}
