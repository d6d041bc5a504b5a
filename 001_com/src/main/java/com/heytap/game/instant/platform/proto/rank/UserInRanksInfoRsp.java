/*
 * Returns a list of UserGameRankInfo entries, each naming its own gameId, plus an extra string.
 */
package com.heytap.game.instant.platform.proto.rank;

import io.protostuff.Tag;

import java.util.List;

public class UserInRanksInfoRsp {
    /**
     * Kept by reference and null when unset, in which case toString prints userGameRankInfos=null;
     * otherwise every UserGameRankInfo renders through its own toString.
     */
    @Tag(1)
    private List<UserGameRankInfo> userGameRankInfos;

    @Tag(2)
    private String extra;

    @Override
    public String toString() {
        return "UserInRanksInfoRsp{" +
                "userGameRankInfos=" + userGameRankInfos +
                ", extra='" + extra + '\'' +
                '}';
    }

    public String getExtra() {
        return extra;
    }

    public List<UserGameRankInfo> getUserGameRankInfos() {
        return userGameRankInfos;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setUserGameRankInfos(List<UserGameRankInfo> userGameRankInfos) {
        this.userGameRankInfos = userGameRankInfos;
    }
}
