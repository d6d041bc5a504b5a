/*
 * Invites friends into a match for a game. It carries the friend ids, an integer situation code,
 * the id of a finished battle, the platform code and region, and a list of Boolean robot flags.
 * Protostuff encodes the seven fields as tags 1 to 7.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

import java.util.List;

public class InviteMatchReq {

    @Tag(1)
    private String gameId;

    /**
     * Stored exactly as the setter receives it, so an empty or null list reaches the handler
     * unchanged.
     */
    @Tag(2)
    private List<String> friendIds;

    /**
     * Boxed Integer, so an absent situation arrives as null rather than 0.
     */
    @Tag(3)
    private Integer situation;

    @Tag(4)
    private String finishBattleId;

    @Tag(5)
    private String platCode;

    @Tag(6)
    private String region;

    /**
     * Nothing here ties this list's length to friendIds, so any pairing of the two lists by index
     * is left to the receiver.
     */
    @Tag(7)
    private List<Boolean> isRobots;

    @Override
    public String toString() {
        return "InviteMatchReq{" +
                "gameId='" + gameId + '\'' +
                ", friendIds=" + friendIds +
                ", situation=" + situation +
                ", finishBattleId='" + finishBattleId + '\'' +
                ", platCode='" + platCode + '\'' +
                ", region='" + region + '\'' +
                ", isRobots=" + isRobots +
                '}';
    }

    public String getFinishBattleId() {
        return finishBattleId;
    }

    public List<String> getFriendIds() {
        return friendIds;
    }

    public String getGameId() {
        return gameId;
    }

    public List<Boolean> getIsRobots() {
        return isRobots;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRegion() {
        return region;
    }

    public Integer getSituation() {
        return situation;
    }

    public void setFinishBattleId(String finishBattleId) {
        this.finishBattleId = finishBattleId;
    }

    public void setFriendIds(List<String> friendIds) {
        this.friendIds = friendIds;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setIsRobots(List<Boolean> isRobots) {
        this.isRobots = isRobots;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSituation(Integer situation) {
        this.situation = situation;
    }
}
