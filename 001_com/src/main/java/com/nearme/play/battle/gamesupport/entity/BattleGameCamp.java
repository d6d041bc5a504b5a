/*
 * Mutable holder for one team: its camp id and the list of its players, exposed through plain
 * getters and setters.
 */
package com.nearme.play.battle.gamesupport.entity;

import java.util.List;

/**
 * 每一队的队伍信息
 */
public class BattleGameCamp {

    private List<BattleGamePlayer> battleGamePlayers;
    private Integer campId;

    public List<BattleGamePlayer> getBattleGamePlayers() {
        return battleGamePlayers;
    }

    public Integer getCampId() {
        return campId;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that list show here.
     */
    public void setBattleGamePlayers(List<BattleGamePlayer> battleGamePlayers) {
        this.battleGamePlayers = battleGamePlayers;
    }

    public void setCampId(Integer campId) {
        this.campId = campId;
    }
}
