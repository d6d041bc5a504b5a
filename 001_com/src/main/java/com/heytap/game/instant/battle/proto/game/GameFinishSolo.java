/*
 * Protostuff message reporting a finished solo-mode game at one table, with a reason code, reason
 * text and per-player settlement entries. GameFinishTeamRandom carries similar data under
 * different tag numbers, so the two encodings are not interchangeable.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

import java.util.List;

public class GameFinishSolo {
    @Tag(1)
    private String tableId;

    @Tag(2)
    private int battleReason;

    @Tag(3)
    private String reasonStr;

    /**
     * The setter stores the given list itself rather than a copy, so changes made to it afterward
     * show through the getter and in serialization.
     */
    @Tag(4)
    private List<SettlementPlayer> settlementPlayerList;

    public int getBattleReason() {
        return battleReason;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public List<SettlementPlayer> getSettlementPlayerList() {
        return settlementPlayerList;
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

    public void setSettlementPlayerList(List<SettlementPlayer> settlementPlayerList) {
        this.settlementPlayerList = settlementPlayerList;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    @Override
    public String toString() {
        return "GameFinishSolo{" +
                "tableId='" + tableId + '\'' +
                ", battleReason=" + battleReason +
                ", reasonStr='" + reasonStr + '\'' +
                ", settlementPlayerList=" + settlementPlayerList +
                '}';
    }
}
