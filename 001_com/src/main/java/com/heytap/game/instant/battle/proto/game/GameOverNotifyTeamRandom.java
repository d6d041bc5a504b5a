/*
 * Protostuff notification of a team-mode game's outcome. It matches GameOverNotifySolo field for
 * field and tag for tag, except that tag 6 holds camp settlements instead of player settlements.
 * Settlement type and reason are boxed Integers read through int getters.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

import java.util.List;

public class GameOverNotifyTeamRandom {


    @Tag(1)
    private String tableId;

    @Tag(2)
    private String battleId;

    @Tag(3)
    private Integer settlementType;

    @Tag(4)
    private Integer battleReason;

    @Tag(5)
    private String reasonStr;

    /**
     * Each camp entry groups its players with a score and a result, so a player's outcome comes
     * from the camp that holds them.
     */
    @Tag(6)
    private List<SettlementCamp> settlementCampList;

    @Tag(7)
    private String pkgName;

    /**
     * Throws NullPointerException when battleReason was never set, because the Integer is unboxed.
     */
    public int getBattleReason() {
        return battleReason;
    }

    /**
     * Also unboxes; SettlementType.toEnum can turn the returned 1 or 2 into SCORE or WINORFAIL.
     */
    public int getSettlementType() {
        return settlementType;
    }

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

    public List<SettlementCamp> getSettlementCampList() {
        return settlementCampList;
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

    public void setSettlementCampList(List<SettlementCamp> settlementCampList) {
        this.settlementCampList = settlementCampList;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    @Override
    public String toString() {
        return "GameOverNotifyTeamRandom{" +
                "tableId='" + tableId + '\'' +
                ", battleId='" + battleId + '\'' +
                ", settlementType=" + settlementType +
                ", battleReason=" + battleReason +
                ", reasonStr='" + reasonStr + '\'' +
                ", settlementCampList=" + settlementCampList +
                ", pkgName='" + pkgName + '\'' +
                '}';
    }
}
