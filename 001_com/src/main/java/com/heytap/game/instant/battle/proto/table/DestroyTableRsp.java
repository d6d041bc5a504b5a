/*
 * Room-destroy response with no fields of its own; toString prints only the inherited code and
 * msg.
 */
package com.heytap.game.instant.battle.proto.table;

import com.heytap.game.instant.common.BaseMsgRsp;

public class DestroyTableRsp extends BaseMsgRsp {


    @Override
    public String toString() {
        return "DestroyTableRsp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
