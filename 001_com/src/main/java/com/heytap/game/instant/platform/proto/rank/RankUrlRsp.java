/*
 * Carries two string fields under protostuff tags 1 and 2; changing either tag number changes how
 * the class maps onto data already serialized.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

public class RankUrlRsp {
    @Tag(1)
    private String rankUrl;
    @Tag(2)
    private String userRankUrl;

    @Override
    public String toString() {
        // A null field prints as the quoted text 'null'.
        return "RankUrlRsp{" +
                "rankUrl='" + rankUrl + '\'' +
                ", userRankUrl='" + userRankUrl + '\'' +
                '}';
    }

    public String getRankUrl() {
        return rankUrl;
    }

    public String getUserRankUrl() {
        return userRankUrl;
    }

    public void setRankUrl(String rankUrl) {
        this.rankUrl = rankUrl;
    }

    public void setUserRankUrl(String userRankUrl) {
        this.userRankUrl = userRankUrl;
    }
}
