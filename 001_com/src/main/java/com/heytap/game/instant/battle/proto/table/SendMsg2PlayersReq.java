/*
 * Request body that sends a byte payload only to the listed uids in one room, unlike the room-wide
 * broadcast request. Protostuff maps its fields by tags 1–3.
 */
package com.heytap.game.instant.battle.proto.table;

import io.protostuff.Tag;

import java.util.Set;

public class SendMsg2PlayersReq {

    // 房间号
    @Tag(value = 1)
    private String tableId;
    // 消息内容
    @Tag(value = 2)
    private byte[] msgContent;

    // 指定的uid
    @Tag(value = 3)
    private Set<String> uids;

    @Override
    public String toString() {
        return "SendMsg2PlayersReq{" +
                "tableId='" + tableId + '\'' +
                ", msgContent=" + msgContent +
                ", uids=" + uids +
                '}';
    }

    public byte[] getMsgContent() {
        return msgContent;
    }

    public String getTableId() {
        return tableId;
    }

    public Set<String> getUids() {
        return uids;
    }

    public void setMsgContent(byte[] msgContent) {
        this.msgContent = msgContent;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    /**
     * Because uids is a Set, it holds each uid at most once; the set is stored by reference, not
     * copied.
     */
    public void setUids(Set<String> uids) {
        this.uids = uids;
    }
}
