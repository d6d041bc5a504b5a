/*
 * Holds one game's settings, keyed by id and package name: battle mode, settle method, team
 * strategy, team and player counts, rank unit and rank rule, each under a protostuff tag from 6 to
 * 14. All settings are boxed Integers, so each can be null when unset. There is no toString
 * override, so printing an instance shows only the class name and hash code.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class GameKeyInfo {
    @Tag(value = 6)
    private Long id;
    @Tag(value = 7)
    private String pkgName;
    /**
     * The meaning of each integer code is not defined in this class; it stores and returns
     * whatever value it is given without range checks, so a teamNum of 0 or a negative playerNum
     * passes through unchanged.
     */
    @Tag(value = 8)
    private Integer battleMode;
    @Tag(value = 9)
    private Integer settleMethod;
    @Tag(value = 10)
    private Integer teamStrategy;
    @Tag(value = 11)
    private Integer teamNum;
    @Tag(value = 12)
    private Integer playerNum;
    @Tag(value = 13)
    private Integer rankUnit;
    @Tag(value = 14)
    private Integer rankRule;

    public Integer getBattleMode() {
        return battleMode;
    }

    public Long getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Integer getPlayerNum() {
        return playerNum;
    }

    public Integer getRankRule() {
        return rankRule;
    }

    public Integer getRankUnit() {
        return rankUnit;
    }

    public Integer getSettleMethod() {
        return settleMethod;
    }

    public Integer getTeamNum() {
        return teamNum;
    }

    public Integer getTeamStrategy() {
        return teamStrategy;
    }

    public void setBattleMode(Integer battleMode) {
        this.battleMode = battleMode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayerNum(Integer playerNum) {
        this.playerNum = playerNum;
    }

    public void setRankRule(Integer rankRule) {
        this.rankRule = rankRule;
    }

    public void setRankUnit(Integer rankUnit) {
        this.rankUnit = rankUnit;
    }

    public void setSettleMethod(Integer settleMethod) {
        this.settleMethod = settleMethod;
    }

    public void setTeamNum(Integer teamNum) {
        this.teamNum = teamNum;
    }

    public void setTeamStrategy(Integer teamStrategy) {
        this.teamStrategy = teamStrategy;
    }
}
