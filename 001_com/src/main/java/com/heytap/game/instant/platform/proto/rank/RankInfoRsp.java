/*
 * Holds one rank's header fields plus a list of UserInRankInfo entries, serialized by protostuff,
 * where each @Tag number fixes the field's number on the wire. The fields are package-private
 * rather than private, so classes in this package can read and write them without going through
 * the accessors.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

import java.util.List;

public class RankInfoRsp {
    @Tag(1)
    String gameId;

    @Tag(2)
    String rankId;

    @Tag(3)
    String rankName;

    /**
     * The setter stores and the getter returns this same list reference, so a caller that later
     * changes the list it passed in also changes this object.
     */
    @Tag(4)
    List<UserInRankInfo> userInRankInfos;

    @Tag(5)
    String extra;

    @Tag(6)
    String rankUnit;


    @Override
    public String toString() {
        // A null string prints as 'null' inside quotes, and the list prints through each
        // UserInRankInfo's own toString.
        return "RankInfoRsp{" +
                "gameId='" + gameId + '\'' +
                ", rankId='" + rankId + '\'' +
                ", rankName='" + rankName + '\'' +
                ", userInRankInfos=" + userInRankInfos +
                ", extra='" + extra + '\'' +
                ", rankUnit='" + rankUnit + '\'' +
                '}';
    }

    public String getExtra() {
        return extra;
    }

    public String getGameId() {
        return gameId;
    }

    public String getRankId() {
        return rankId;
    }

    public String getRankName() {
        return rankName;
    }

    public String getRankUnit() {
        return rankUnit;
    }

    public List<UserInRankInfo> getUserInRankInfos() {
        return userInRankInfos;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRankUnit(String rankUnit) {
        this.rankUnit = rankUnit;
    }

    public void setUserInRankInfos(List<UserInRankInfo> userInRankInfos) {
        this.userInRankInfos = userInRankInfos;
    }
}
