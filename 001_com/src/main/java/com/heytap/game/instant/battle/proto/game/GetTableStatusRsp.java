package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

/**
 * 房间状态查询应答. tableStatus holds the status string of a TableStatusEnum constant; null means
 * the server sent none.
 */
public class GetTableStatusRsp {

    @Tag(1)
    private String tableStatus;

    @Override
    public String toString() {
        return "GetTableStatusRsp{" +
            "tableStatus='" + tableStatus + '\'' +
            '}';
    }

    public String getTableStatus() {
        return tableStatus;
    }
}
