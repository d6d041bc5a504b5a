/*
 * Notice that a match was cancelled, carrying the game package name, the match id and the user id
 * as protostuff string tags 1 to 3. It holds data only: all three fields start null and are filled
 * through the setters.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class CancelMatchNotify {
    /**
     * 游戏包名
     */
    @Tag(value = 1)
    private String pkgName;

    /**
     * 匹配id
     */
    @Tag(value = 2)
    private String matchId;

    /**
     * 用户id
     */
    @Tag(value = 3)
    private String uid;

    /**
     * Each value is wrapped in quotes, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "CancelMatchNotify{" +
                "pkgName='" + pkgName + '\'' +
                ", matchId='" + matchId + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    public String getMatchId() {
        return matchId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUid() {
        return uid;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
