/*
 * Response holding a rank id, a list of Game items, a RankVersion string and a status code, tagged
 * 1 to 4 for protostuff serialization.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

/**
 * 普通渠道更多普通游戏返回的实体.
 */
public class NormalGameRsp {

    /**
     * rankId
     * .
     */
    @Tag(1)
    private Integer rankId;

    /**
     * games
     * .
     */
    @Tag(2)
    private List<Game> games;

    /**
     * RankVersion
     * .
     */
    @Tag(3)
    private String RankVersion;

    /**
     * code
     * .
     */
    @Tag(4)
    private Integer code;

    public Integer getCode() {
        return code;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this response.
     */
    public List<Game> getGames() {
        return games;
    }

    public Integer getRankId() {
        return rankId;
    }

    public String getRankVersion() {
        return RankVersion;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setGames(List<Game> games) {
        this.games = games;
    }

    public void setRankId(Integer rankId) {
        this.rankId = rankId;
    }

    /**
     * Assigning without "this" works here because the parameter rankVersion and the field
     * RankVersion differ in case.
     */
    public void setRankVersion(String rankVersion) {
        RankVersion = rankVersion;
    }

    @Override
    public String toString() {
        return "NormalGameRsp{" +
                "rankId=" + rankId +
                ", games=" + games +
                ", RankVersion='" + RankVersion + '\'' +
                ", code=" + code +
                '}';
    }
}
