/*
 * Describes a ranking lookup by rank id and game id, with a start offset, a page size, a region,
 * an optional timestamp and an extra string, serialized by protostuff tag number.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class RankInfoReq {
    /**
     * The first six fields have no access modifier, so code in the same package can read and write
     * them directly without the accessors; only extra is private.
     */
    @Tag(1)
    String rankId;

    @Tag(2)
    String gameId;

    /**
     * start and size are ints defaulting to 0, while timeStamp is a Long that stays null when
     * unset.
     */
    @Tag(3)
    int start;

    @Tag(4)
    int size;

    @Tag(5)
    String region;

    @Tag(6)
    Long timeStamp;

    @Tag(7)
    private String extra;

    @Override
    public String toString() {
        return "RankInfoReq{" +
                "rankId='" + rankId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", start=" + start +
                ", size=" + size +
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

    public int getSize() {
        return size;
    }

    public int getStart() {
        return start;
    }

    public Long getTimeStamp() {
        return timeStamp;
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

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
