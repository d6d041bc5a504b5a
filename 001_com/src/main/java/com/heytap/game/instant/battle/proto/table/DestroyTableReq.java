/*
 * Request body that closes a room and carries its settlement: a numeric reason, a free-text
 * description, and one SettlementPlayerInfo per player. Protostuff maps the fields by tags 1–4, so
 * reordering the declarations leaves the wire form alone but renumbering a tag changes it.
 */
package com.heytap.game.instant.battle.proto.table;

import io.protostuff.Tag;

import java.util.List;

public class DestroyTableReq {
    // 房间号
    @Tag(value = 1)
    private String tableId;

    // 游戏结算原因
    @Tag(value = 2)
    private int battleReason;

    // 游戏结算描述
    @Tag(value = 3)
    private String reasonDesc;

    // 玩家结算信息
    @Tag(value = 4)
    private List<SettlementPlayerInfo> settlementPlayers;

    @Override
    public String toString() {
        // settlementPlayers prints through the list's own toString, which calls
        // SettlementPlayerInfo.toString for each element.
        return "DestroyTableReq{" +
                "tableId='" + tableId + '\'' +
                ", battleReason=" + battleReason +
                ", reasonDesc='" + reasonDesc + '\'' +
                ", settlementPlayers=" + settlementPlayers +
                '}';
    }

    public int getBattleReason() {
        return battleReason;
    }

    public String getReasonDesc() {
        return reasonDesc;
    }

    public List<SettlementPlayerInfo> getSettlementPlayers() {
        return settlementPlayers;
    }

    public String getTableId() {
        return tableId;
    }

    public void setBattleReason(int battleReason) {
        this.battleReason = battleReason;
    }

    public void setReasonDesc(String reasonDesc) {
        this.reasonDesc = reasonDesc;
    }

    /**
     * The list is stored as given and not copied, so later changes by the caller show through the
     * getter.
     */
    public void setSettlementPlayers(List<SettlementPlayerInfo> settlementPlayers) {
        this.settlementPlayers = settlementPlayers;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }
}
