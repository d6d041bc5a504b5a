/*
 * Request for one uid across several games: a list of game ids with a single rankId, region,
 * timestamp and extra, under protostuff tags 1 to 6.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

import java.util.List;

public class UserInRanksInfoReq {

    /**
     * Tags 2 to 6 carry the same fields as in UserInRankInfoReq; only this tag holds a List of
     * strings instead of one String. The setter keeps the caller's list reference, so changing
     * that list later changes this request.
     */
    @Tag(1)
    private List<String> gameIds;

    @Tag(2)
    private String rankId;

    @Tag(3)
    private String uid;

    @Tag(4)
    private String region;

    /**
     * Boxed Long that stays null when unset.
     */
    @Tag(5)
    private Long timeStamp;

    @Tag(6)
    private String extra;

    @Override
    public String toString() {
        return "UserInRanksInfoReq{" +
                "gameIds=" + gameIds +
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

    public List<String> getGameIds() {
        return gameIds;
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

    public void setGameIds(List<String> gameIds) {
        this.gameIds = gameIds;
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
