/*
 * Returns a list of RecentGame entries with an Integer code and a uid string, encoded with
 * protostuff tags 1 to 3. It is a plain bean with no logic.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.RecentGame;

import io.protostuff.Tag;

import java.util.List;

public class PlayRecentlyRsp {

    /**
     * The field name starts with a capital letter. The accessors getRecentGames and setRecentGames
     * still refer to it directly.
     */
    @Tag(value = 1)
    private List<RecentGame> RecentGames;

    @Tag(value = 2)
    private Integer code;

    @Tag(value = 3)
    private String uid;

    @Override
    public String toString() {
        return "PlayRecentlyRsp{" +
                "RecentGames=" + RecentGames +
                ", code=" + code +
                ", uid='" + uid + '\'' +
                '}';
    }

    /**
     * The value is an Integer wrapper, so it is null until it is set.
     */
    public Integer getCode() {
        return code;
    }

    public List<RecentGame> getRecentGames() {
        return RecentGames;
    }

    public String getUid() {
        return uid;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * The assignment has no this. qualifier and works only because the parameter recentGames
     * differs in case from the field RecentGames.
     */
    public void setRecentGames(List<RecentGame> recentGames) {
        RecentGames = recentGames;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
