/*
 * Message for a successful match that extends BaseMsgRsp, so it carries the inherited code and msg
 * along with a match id and a MatchTableInfo describing the table and its camps.
 */
package com.heytap.game.instant.battle.proto.match;

import com.heytap.game.instant.common.BaseMsgRsp;

import io.protostuff.Tag;

public class MatchSuccessNotify extends BaseMsgRsp {

    /**
     * This class's own tags are 11 and 12. Any new field needs a number that differs from these
     * and from the tags on the fields inherited from BaseMsgRsp, because protostuff tags must be
     * unique across the hierarchy.
     */
    @Tag(11)
    private String matchId;

    @Tag(12)
    private MatchTableInfo matchTable;

    @Override
    public String toString() {
        return "MatchSuccessNotify{" +
            "matchId='" + matchId + '\'' +
            ", matchTable=" + matchTable +
            ", code=" + code +
            ", msg='" + msg + '\'' +
            '}';
    }

    public String getMatchId() {
        return matchId;
    }

    public MatchTableInfo getMatchTable() {
        return matchTable;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setMatchTable(MatchTableInfo matchTable) {
        this.matchTable = matchTable;
    }
}
