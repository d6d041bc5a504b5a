/*
 * Describes a matched table by its id and its list of camps; MatchSuccessNotify embeds one of
 * these as its matchTable.
 */
package com.heytap.game.instant.battle.proto.match;

import io.protostuff.Tag;

import java.util.List;

/**
 * 桌子信息
 *
 */
public class MatchTableInfo {

    @Tag(1)
    private String tableId;

    @Tag(2)
    private List<MatchCampInfo> matchCamps;

    /**
     * The printed prefix is "MatchTable", not the class name, and the camp list prints nested
     * camps and their members.
     */
    @Override
    public String toString() {
        return "MatchTable{" +
            "tableId='" + tableId + '\'' +
            ", matchCamps=" + matchCamps +
            '}';
    }

    public List<MatchCampInfo> getMatchCamps() {
        return matchCamps;
    }

    public String getTableId() {
        return tableId;
    }

    public void setMatchCamps(List<MatchCampInfo> matchCamps) {
        this.matchCamps = matchCamps;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
