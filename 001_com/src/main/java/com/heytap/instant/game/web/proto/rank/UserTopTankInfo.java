/*
 * Carries one user's standing in a ranking as a protostuff message: their position, the size of
 * the ranking, a score, and the Game the ranking belongs to. The class is plain storage with
 * accessors and keeps no rule between ranking and rankSize, so callers must fill both
 * consistently.
 */
package com.heytap.instant.game.web.proto.rank;

import com.heytap.instant.game.web.proto.gamelist.rsp.Game;

import io.protostuff.Tag;

public class UserTopTankInfo {
    /**
     * Tag numbers fix each field's identity in serialized form, so a field can be renamed freely,
     * but renumbering it breaks peers that read data written under the old numbers.
     */
    @Tag(1)
    private Long ranking;
    @Tag(2)
    private Long rankSize;
    @Tag(3)
    private Integer score;
    @Tag(4)
    private Game game;

    @Override
    public String toString() {
        return "UserTopTankInfo{" +
                "ranking=" + ranking +
                ", rankSize=" + rankSize +
                ", score=" + score +
                ", game=" + game +
                '}';
    }

    public Game getGame() {
        return game;
    }

    public Long getRankSize() {
        return rankSize;
    }

    public Long getRanking() {
        return ranking;
    }

    public Integer getScore() {
        return score;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public void setRankSize(Long rankSize) {
        this.rankSize = rankSize;
    }

    public void setRanking(Long ranking) {
        this.ranking = ranking;
    }

    public void setScore(Integer score) {
        this.score = score;
    }
}
