/*
 * Reply with no fields of its own; it relies on the code and msg fields it inherits from
 * BaseMsgRsp, which its toString prints.
 */
package com.heytap.game.instant.battle.proto.match;

import com.heytap.game.instant.common.BaseMsgRsp;

public class MatchRuleRsp extends BaseMsgRsp {


    @Override
    public String toString() {
        return "MatchRuleRsp{" +
            "code=" + code +
            ", msg='" + msg + '\'' +
            '}';
    }
}
