/*
 * Returns battle statistics for one package, namely its ranking and its counts of wins and losses,
 * encoded as protostuff tags 1 to 4. The fields are package-private, so other classes in this
 * package can read and write them without the accessors.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class GetBattleInfoRsp {

    @Tag(1)
    String pkgName;

    /**
     * The boxed Long and Integer fields stay null when the sender omits them, so readers must
     * check for null before unboxing.
     */
    @Tag(2)
    Long ranking;

    @Tag(3)
    Integer winCount;

    @Tag(4)
    Integer loseCount;

    @Override
    public String toString() {
        return "GetBattleInfoRsp{" +
                "pkgName='" + pkgName + '\'' +
                ", ranking=" + ranking +
                ", winCount=" + winCount +
                ", loseCount=" + loseCount +
                '}';
    }

    public Integer getLoseCount() {
        return loseCount;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Long getRanking() {
        return ranking;
    }

    public Integer getWinCount() {
        return winCount;
    }

    public void setLoseCount(Integer loseCount) {
        this.loseCount = loseCount;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRanking(Long ranking) {
        this.ranking = ranking;
    }

    public void setWinCount(Integer winCount) {
        this.winCount = winCount;
    }
}
