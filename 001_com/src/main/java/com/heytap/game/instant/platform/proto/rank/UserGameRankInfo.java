/*
 * One game's entry in UserInRanksInfoRsp: a ranking and a rankSize as boxed Longs, the gameId, and
 * a list of Integer score params.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

import java.util.List;

public class UserGameRankInfo {

    /**
     * Boxed, so null marks a value never filled in, which stays distinct from a ranking of 0.
     */
    @Tag(1)
    private Long ranking;

    @Tag(2)
    private Long rankSize;

    @Tag(3)
    private String gameId;

    @Tag(4)
    private List<Integer> scoreParam;

    @Override
    public String toString() {
        // Null Longs print as null without quotes, and the list prints through List.toString.
        return "UserGameRankInfo{" +
                "ranking=" + ranking +
                ", rankSize=" + rankSize +
                ", gameId='" + gameId + '\'' +
                ", scoreParam=" + scoreParam +
                '}';
    }

    public String getGameId() {
        return gameId;
    }

    public Long getRankSize() {
        return rankSize;
    }

    public Long getRanking() {
        return ranking;
    }

    public List<Integer> getScoreParam() {
        return scoreParam;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setRankSize(Long rankSize) {
        this.rankSize = rankSize;
    }

    public void setRanking(Long ranking) {
        this.ranking = ranking;
    }

    public void setScoreParam(List<Integer> scoreParam) {
        this.scoreParam = scoreParam;
    }
}
