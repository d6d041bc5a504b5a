/*
 * Request with the same first three tags as UpdRankOneParamReq, but tag 4 holds a list of Integer
 * params instead of one Long, followed by a dataType and a region.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

import java.util.List;

public class UpdRankReq {
    @Tag(1)
    private String gameId;

    @Tag(2)
    private String rankId;

    @Tag(3)
    private String uid;

    /**
     * The setter keeps the caller's list reference rather than copying it, so later changes to
     * that list show up here and in toString.
     */
    @Tag(4)
    private List<Integer> param;

    /**
     * Boxed Integer that is null when never set, so callers comparing it must guard against
     * unboxing null.
     */
    @Tag(5)
    private Integer dataType;

    @Tag(6)
    private String region;

    @Override
    public String toString() {
        return "UpdRankReq{" +
                "gameId='" + gameId + '\'' +
                ", rankId='" + rankId + '\'' +
                ", uid='" + uid + '\'' +
                ", param=" + param +
                ", dataType=" + dataType +
                ", region='" + region + '\'' +
                '}';
    }

    public Integer getDataType() {
        return dataType;
    }

    public String getGameId() {
        return gameId;
    }

    public List<Integer> getParam() {
        return param;
    }

    public String getRankId() {
        return rankId;
    }

    public String getRegion() {
        return region;
    }

    public String getUid() {
        return uid;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setParam(List<Integer> param) {
        this.param = param;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
