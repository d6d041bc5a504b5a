/*
 * Request body asking for a byte payload to be broadcast to the room named by tableId, optionally
 * leaving out the sender. Protostuff encodes each field under its @Tag number, so renumbering a
 * tag changes the wire form.
 */
package com.heytap.game.instant.battle.proto.table;

import io.protostuff.Tag;

public class BroadCastReq {

    // 房间号
    @Tag(value = 1)
    private String tableId;
    // 消息内容
    @Tag(value = 2)
    private byte[] msgContent;

    // 是否不包括自己
    @Tag(value = 3)
    private boolean exceptSelf;

    @Override
    public String toString() {
        return "BroadCastReq{" +
                "tableId='" + tableId + '\'' +
                ", msgContent=" + msgContent +
                ", exceptSelf=" + exceptSelf +
                '}';
    }

    public byte[] getMsgContent() {
        return msgContent;
    }

    public String getTableId() {
        return tableId;
    }

    public boolean isExceptSelf() {
        return exceptSelf;
    }

    /**
     * When this setter is never called, exceptSelf stays false, which the field comment treats as
     * including the sender.
     */
    public void setExceptSelf(boolean exceptSelf) {
        this.exceptSelf = exceptSelf;
    }

    public void setMsgContent(byte[] msgContent) {
        this.msgContent = msgContent;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
