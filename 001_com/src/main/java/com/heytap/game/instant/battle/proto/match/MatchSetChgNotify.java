/*
 * Notice that the players in a match have changed. It carries the match id and a list of
 * MatchCampInfo camps under tags 1 and 2, and each camp lists its members.
 */
package com.heytap.game.instant.battle.proto.match;

import io.protostuff.Tag;

import java.util.List;

/**
 * 匹配集合变化
 *
 */
public class MatchSetChgNotify {

    // 匹配ID
    @Tag(1)
    private String matchId;

    // 阵营列表
    @Tag(2)
    private List<MatchCampInfo> matchCamps;

    /**
     * toString nests each camp's and each member's toString, so one line grows with the number of
     * members.
     */
    @Override
    public String toString() {
        return "MatchSetChgNotify{" +
            "matchId='" + matchId + '\'' +
            ", matchCamps=" + matchCamps +
            '}';
    }

    public List<MatchCampInfo> getMatchCamps() {
        return matchCamps;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchCamps(List<MatchCampInfo> matchCamps) {
        this.matchCamps = matchCamps;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
