/*
 * Protostuff message reporting a finished team-mode game: reason code and text, table id, and one
 * settlement entry per camp. Its tags put battleReason first and tableId third, the reverse of
 * GameFinishSolo.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

import java.util.List;

public class GameFinishTeamRandom {
    @Tag(1)
    private int battleReason;

    @Tag(2)
    private String reasonStr;

    @Tag(3)
    private String tableId;

    /**
     * Each SettlementCamp carries its camp id, score, result and players; the setter keeps the
     * caller's list rather than a copy.
     */
    @Tag(4)
    private List<SettlementCamp> settlementCampList;

    public int getBattleReason() {
        return battleReason;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public List<SettlementCamp> getSettlementCampList() {
        return settlementCampList;
    }

    public String getTableId() {
        return tableId;
    }

    public void setBattleReason(int battleReason) {
        this.battleReason = battleReason;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public void setSettlementCampList(List<SettlementCamp> settlementCampList) {
        this.settlementCampList = settlementCampList;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    @Override
    public String toString() {
        return "GameFinishTeamRandom{" +
                "battleReason=" + battleReason +
                ", reasonStr='" + reasonStr + '\'' +
                ", tableId='" + tableId + '\'' +
                ", settlementCampList=" + settlementCampList +
                '}';
    }
}
