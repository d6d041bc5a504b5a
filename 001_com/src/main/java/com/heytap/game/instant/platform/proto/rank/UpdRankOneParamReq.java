/*
 * Request carrying a game id, a rank id, a uid and a single Long param under protostuff tags 1 to
 * 4.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

public class UpdRankOneParamReq {
    @Tag(1)
    private String gameId;

    @Tag(2)
    private String rankId;

    @Tag(3)
    private String uid;

    /**
     * Boxed Long, so an unset value stays null rather than 0; code that unboxes it must check for
     * null first or it gets a NullPointerException.
     */
    @Tag(4)
    private Long param;


    @Override
    public String toString() {
        return "UpdRankOneParamReq{" +
                "gameId='" + gameId + '\'' +
                ", rankId='" + rankId + '\'' +
                ", uid='" + uid + '\'' +
                ", param=" + param +
                '}';
    }

    public String getGameId() {
        return gameId;
    }

    public Long getParam() {
        return param;
    }

    public String getRankId() {
        return rankId;
    }

    public String getUid() {
        return uid;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setParam(Long param) {
        this.param = param;
    }

    public void setRankId(String rankId) {
        this.rankId = rankId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
