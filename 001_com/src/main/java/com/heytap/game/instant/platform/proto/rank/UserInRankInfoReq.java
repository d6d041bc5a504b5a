/*
 * Request that names one game, rank and uid, plus a region, a Long timestamp and an extra string,
 * under protostuff tags 1 to 6.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

public class UserInRankInfoReq {

    /**
     * Tag 1 holds a single game id here; UserInRanksInfoReq puts a list of game ids under tag 1
     * and keeps tags 2 to 6 identical to this class.
     */
    @Tag(1)
    private String gameId;

    @Tag(2)
    private String rankId;

    @Tag(3)
    private String uid;

    @Tag(4)
    private String region;

    /**
     * Boxed Long, so an absent timestamp is null rather than 0 and must be checked before
     * unboxing.
     */
    @Tag(5)
    private Long timeStamp;

    @Tag(6)
    private String extra;

    @Override
    public String toString() {
        return "UserInRankInfoReq{" +
                "gameId='" + gameId + '\'' +
                ", rankId='" + rankId + '\'' +
                ", uid='" + uid + '\'' +
                ", region='" + region + '\'' +
                ", timeStamp=" + timeStamp +
                ", extra='" + extra + '\'' +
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

    public String getRegion() {
        return region;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public String getUid() {
        return uid;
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

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
