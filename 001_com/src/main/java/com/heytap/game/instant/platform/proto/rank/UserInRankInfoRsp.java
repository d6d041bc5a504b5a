/*
 * Answers for one user in one rank: the user's UserInRankInfo entry, a Long ranking, an Integer
 * rankRate and score params, together with the rank's gameId, rankId, rankName, extra and
 * rankUnit. The rank-level fields share names with RankInfoRsp but not tag numbers; extra, for
 * example, is tag 5 there and tag 9 here, so the serialized form of one class cannot be read as
 * the other.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

import java.util.List;

public class UserInRankInfoRsp {

    @Tag(1)
    private UserInRankInfo userInRankInfo;

    /**
     * This boxed Long and the boxed Integer rankRate below both stay null when not set, so
     * unboxing either without a check throws NullPointerException.
     */
    @Tag(2)
    private Long ranking;

    @Tag(3)
    private String gameId;

    @Tag(4)
    private String rankId;

    @Tag(5)
    private String rankName;

    @Tag(6)
    private String uid;

    @Tag(7)
    private Integer rankRate;

    /**
     * A scoreParam list also sits inside userInRankInfo at its own tag 5; this class stores its
     * own list reference, and nothing here keeps the two in step.
     */
    @Tag(8)
    private List<Integer> scoreParam;

    @Tag(9)
    private String extra;

    @Tag(10)
    private String rankUnit;


    @Override
    public String toString() {
        // Prints the nested UserInRankInfo in full through its own toString.
        return "UserInRankInfoRsp{" +
                "userInRankInfo=" + userInRankInfo +
                ", ranking=" + ranking +
                ", gameId='" + gameId + '\'' +
                ", rankId='" + rankId + '\'' +
                ", rankName='" + rankName + '\'' +
                ", uid='" + uid + '\'' +
                ", rankRate=" + rankRate +
                ", scoreParam=" + scoreParam +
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

    public Integer getRankRate() {
        return rankRate;
    }

    public String getRankUnit() {
        return rankUnit;
    }

    public Long getRanking() {
        return ranking;
    }

    public List<Integer> getScoreParam() {
        return scoreParam;
    }

    public String getUid() {
        return uid;
    }

    public UserInRankInfo getUserInRankInfo() {
        return userInRankInfo;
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

    public void setRankRate(Integer rankRate) {
        this.rankRate = rankRate;
    }

    public void setRankUnit(String rankUnit) {
        this.rankUnit = rankUnit;
    }

    public void setRanking(Long ranking) {
        this.ranking = ranking;
    }

    public void setScoreParam(List<Integer> scoreParam) {
        this.scoreParam = scoreParam;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserInRankInfo(UserInRankInfo userInRankInfo) {
        this.userInRankInfo = userInRankInfo;
    }
}
