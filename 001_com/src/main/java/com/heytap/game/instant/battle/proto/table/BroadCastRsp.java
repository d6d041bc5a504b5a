/*
 * Response to a broadcast that carries the room id and payload next to the code and msg inherited
 * from BaseMsgRsp. Its own fields use tags 11 and 12.
 */
package com.heytap.game.instant.battle.proto.table;

import com.heytap.game.instant.common.BaseMsgRsp;

import io.protostuff.Tag;

import java.util.Arrays;

public class BroadCastRsp extends BaseMsgRsp {
    // 房间号
    @Tag(value = 11)
    private String tableId;
    // 消息内容
    @Tag(value = 12)
    private byte[] msgContent;


    /**
     * These overrides read and write the inherited code field directly, with no extra logic.
     */
    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the payload bytes as a decimal list, so bytes 1 and -2 show as
        // [1, -2] and a null array as null.
        return "BroadCastRsp{" +
                "tableId='" + tableId + '\'' +
                ", msgContent=" + Arrays.toString(msgContent) +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public byte[] getMsgContent() {
        return msgContent;
    }

    public String getTableId() {
        return tableId;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    public void setMsgContent(byte[] msgContent) {
        this.msgContent = msgContent;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
