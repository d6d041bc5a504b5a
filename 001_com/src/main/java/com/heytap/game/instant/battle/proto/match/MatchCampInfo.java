/*
 * Groups the members of one camp under a camp id; lists of these objects appear in
 * MatchSetChgNotify and MatchTableInfo.
 */
package com.heytap.game.instant.battle.proto.match;

import io.protostuff.Tag;

import java.util.List;

/**
 * 阵营成员信息
 *
 */
public class MatchCampInfo {

    // 阵营ID
    @Tag(1)
    private String campId;

    /**
     * members may be null or empty; toString expands each member through MatchMemberInfo's own
     * toString.
     */
    @Tag(2)
    private List<MatchMemberInfo> members;

    @Override
    public String toString() {
        return "MatchCampInfo{" +
            "campId='" + campId + '\'' +
            ", members=" + members +
            '}';
    }

    public String getCampId() {
        return campId;
    }

    public List<MatchMemberInfo> getMembers() {
        return members;
    }

    public void setCampId(String campId) {
        this.campId = campId;
    }

    public void setMembers(List<MatchMemberInfo> members) {
        this.members = members;
    }
}
