/*
 * Request that sets the matching rule for one package and game play under tags 1 to 9. It says
 * whether AI may join, holds two sequence strings for AI joining, and gives camp size bounds, a
 * player total and a match timeout. Nothing in this class checks these values against each other,
 * for example that campMin does not exceed campMax or that playerSum fits within the camps.
 */
package com.heytap.game.instant.battle.proto.match;

import io.protostuff.Tag;

public class MatchRuleReq {

    @Tag(1)
    private String pkgName;

    @Tag(2)
    private String gamePlayId;

    /**
     * aiAllowJoin is a primitive boolean, so it reads as false when a message leaves it out.
     */
    @Tag(3)
    private boolean aiAllowJoin;

    /**
     * aiJoinTimeSeq and aiJoinCountSeq are free-form strings that this class never parses, so
     * sender and receiver must agree on how each sequence is written.
     */
    @Tag(4)
    private String aiJoinTimeSeq;

    @Tag(5)
    private String aiJoinCountSeq;

    /**
     * campMin, campMax, playerSum and matchTimeout are primitive ints that read as 0 when absent,
     * so a 0 bound or timeout cannot be told apart from an unset one.
     */
    @Tag(6)
    private int campMin;

    @Tag(7)
    private int campMax;

    @Tag(8)
    private int playerSum;

    @Tag(9)
    private int matchTimeout;

    @Override
    public String toString() {
        return "MatchRuleReq{" +
            "pkgName='" + pkgName + '\'' +
            ", gamePlayId='" + gamePlayId + '\'' +
            ", aiAllowJoin=" + aiAllowJoin +
            ", aiJoinTimeSeq='" + aiJoinTimeSeq + '\'' +
            ", aiJoinCountSeq='" + aiJoinCountSeq + '\'' +
            ", campMin=" + campMin +
            ", campMax=" + campMax +
            ", playerSum=" + playerSum +
            ", matchTimeout=" + matchTimeout +
            '}';
    }

    public String getAiJoinCountSeq() {
        return aiJoinCountSeq;
    }

    public String getAiJoinTimeSeq() {
        return aiJoinTimeSeq;
    }

    public int getCampMax() {
        return campMax;
    }

    public int getCampMin() {
        return campMin;
    }

    public String getGamePlayId() {
        return gamePlayId;
    }

    public int getMatchTimeout() {
        return matchTimeout;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getPlayerSum() {
        return playerSum;
    }

    /**
     * The getter uses the is-prefix, so bean tools see the property as aiAllowJoin, matching the
     * field name.
     */
    public boolean isAiAllowJoin() {
        return aiAllowJoin;
    }

    public void setAiAllowJoin(boolean aiAllowJoin) {
        this.aiAllowJoin = aiAllowJoin;
    }

    public void setAiJoinCountSeq(String aiJoinCountSeq) {
        this.aiJoinCountSeq = aiJoinCountSeq;
    }

    public void setAiJoinTimeSeq(String aiJoinTimeSeq) {
        this.aiJoinTimeSeq = aiJoinTimeSeq;
    }

    public void setCampMax(int campMax) {
        this.campMax = campMax;
    }

    public void setCampMin(int campMin) {
        this.campMin = campMin;
    }

    public void setGamePlayId(String gamePlayId) {
        this.gamePlayId = gamePlayId;
    }

    public void setMatchTimeout(int matchTimeout) {
        this.matchTimeout = matchTimeout;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayerSum(int playerSum) {
        this.playerSum = playerSum;
    }
}
