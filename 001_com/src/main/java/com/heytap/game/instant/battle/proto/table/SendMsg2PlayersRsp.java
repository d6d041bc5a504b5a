/*
 * Response to a targeted send that echoes the room id and payload next to the inherited code and
 * msg. Its fields use tags 11 and 12, the same numbers the broadcast response uses.
 */
package com.heytap.game.instant.battle.proto.table;

import com.heytap.game.instant.common.BaseMsgRsp;

import io.protostuff.Tag;

import java.util.Arrays;

public class SendMsg2PlayersRsp extends BaseMsgRsp {
    // 房间号
    @Tag(value = 11)
    private String tableId;
    // 消息内容
    @Tag(value = 12)
    private byte[] msgContent;

    @Override
    public String toString() {
        // The payload prints through Arrays.toString, so bytes 7 and 8 show as [7, 8].
        return "SendMsg2PlayersRsp{" +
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

    public void setMsgContent(byte[] msgContent) {
        this.msgContent = msgContent;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
