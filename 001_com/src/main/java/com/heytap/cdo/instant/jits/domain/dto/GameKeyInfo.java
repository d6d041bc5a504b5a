/*
 * Carries the key multiplayer settings of one game as a mutable bean with plain accessors: id,
 * package name, battle mode, settlement, team rules and ranking. Each field has a protostuff @Tag
 * number from 6 to 14, which fixes that field's number in the serialized form. Renumbering or
 * reusing a tag changes how stored bytes map to fields.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

public class GameKeyInfo {

    /**
     * 主键
     */
    @Tag(6)
    private Long id;

    /**
     * 包名
     */
    @Tag(7)
    private String pkgName;

    /**
     * 对战模式
     */
    @Tag(8)
    private Integer battleMode;

    /**
     * 结算方式
     */
    @Tag(9)
    private Integer settleMethod;


    /**
     * 队伍分出胜负的条件
     */
    @Tag(10)
    private Integer teamStrategy;

    /**
     * 阵营数量
     */
    @Tag(11)
    private Integer teamNum;

    /**
     * 单个阵营人数
     */
    @Tag(12)
    private Integer playerNum;

    /**
     * 排名单位
     */
    @Tag(13)
    private Integer rankUnit;

    /**
     * 排名规则
     */
    @Tag(14)
    private Integer rankRule;

    public Integer getBattleMode() {
        return battleMode;
    }

    /**
     * Boxed Long, so it is null until set, unlike the primitive id in GameInfoCacheDto.
     */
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

    /**
     * An Integer here, while GameInfoCacheDto keeps rankUnit as a String; converting between the
     * two takes a mapping this class does not provide.
     */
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
