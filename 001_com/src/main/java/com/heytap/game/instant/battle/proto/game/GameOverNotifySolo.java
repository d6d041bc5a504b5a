/*
 * Protostuff notification of a solo-mode game's outcome for a table and battle, with the
 * settlement type, reason, per-player settlements and a package name. The settlement-type and
 * reason fields are boxed Integers behind int accessors, so they stay null until their setters
 * run.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

import java.util.List;

public class GameOverNotifySolo {

    @Tag(1)
    private String tableId;

    @Tag(2)
    private String battleId;

    /**
     * SettlementType.toEnum maps this code: 1 gives SCORE, 2 gives WINORFAIL.
     */
    @Tag(3)
    private Integer settlementType;

    @Tag(4)
    private Integer battleReason;

    @Tag(5)
    private String reasonStr;

    @Tag(6)
    private List<SettlementPlayer> settlementPlayerList;

    @Tag(7)
    private String pkgName;

    /**
     * Unboxes the Integer, so calling this before setBattleReason throws NullPointerException.
     */
    public int getBattleReason() {
        return battleReason;
    }

    /**
     * Same precondition as getBattleReason: setSettlementType must have run first, or unboxing
     * null throws.
     */
    public int getSettlementType() {
        return settlementType;
    }

    /**
     * Autoboxes the int, so once the field is set it cannot be returned to null through this
     * class.
     */
    public void setBattleReason(int battleReason) {
        this.battleReason = battleReason;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public String getBattleId() {
        return battleId;
    }

    public String getPkgName() {
        return pkgName;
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

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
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
        return "GameOverNotifySolo{" +
                "tableId='" + tableId + '\'' +
                ", battleId='" + battleId + '\'' +
                ", settlementType=" + settlementType +
                ", battleReason=" + battleReason +
                ", reasonStr='" + reasonStr + '\'' +
                ", settlementPlayerList=" + settlementPlayerList +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }
}
