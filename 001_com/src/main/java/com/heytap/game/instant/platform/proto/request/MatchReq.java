/*
 * Starts matchmaking for a game. It names the game id, package name, region, platform code and
 * activity id, plus an integer rule, as protostuff tags 1 to 6. Values are stored as given, and
 * nothing here checks that the strings are present.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class MatchReq {

    @Tag(1)
    private String gameId;

    @Tag(2)
    private String pkgName;

    @Tag(3)
    private String region;

    @Tag(4)
    private String platCode;

    /**
     * May be left null, and the class applies no default.
     */
    @Tag(5)
    private String activityId;

    /**
     * Primitive int, so a request that never sets rule carries 0, which the receiver cannot tell
     * apart from an explicit 0.
     */
    @Tag(6)
    private int rule;

    @Override
    public String toString() {
        return "MatchReq{" +
                "gameId='" + gameId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", region='" + region + '\'' +
                ", platCode='" + platCode + '\'' +
                ", activityId='" + activityId + '\'' +
                ", rule=" + rule +
                '}';
    }

    public String getActivityId() {
        return activityId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public int getRule() {
        return rule;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRule(int rule) {
        this.rule = rule;
    }
}
