/*
 * Protostuff notification that a battle is over, naming winners and losers by player id along with
 * a draw flag, the battle id and the reason. The draw flag and the two lists are set
 * independently, and nothing in this class keeps them consistent.
 */
package com.heytap.game.instant.battle.proto.game;

import io.protostuff.Tag;

import java.util.List;

public class GameOverNotify {

    /**
     * The field is named isDraw, but it is exposed through isDraw() and setDraw(), the bean-style
     * names for a boolean property called draw.
     */
    @Tag(1)
    private boolean isDraw;

    @Tag(2)
    private List<String> winPlayerIdList;

    @Tag(3)
    private List<String> failedPlayerIdList;

    @Tag(4)
    private String battleId;

    /**
     * Int code; BattleReasonEnum.toReasonEnum maps it, for example 5 to GETAWAY, and returns null
     * outside 1 to 5.
     */
    @Tag(5)
    private int reason;

    @Tag(6)
    private String reasonStr;

    public String getBattleId() {
        return battleId;
    }

    public List<String> getFailedPlayerIdList() {
        return failedPlayerIdList;
    }

    public int getReason() {
        return reason;
    }

    public String getReasonStr() {
        return reasonStr;
    }

    public List<String> getWinPlayerIdList() {
        return winPlayerIdList;
    }

    public boolean isDraw() {
        return isDraw;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    /**
     * Assigns the field without this, since the parameter name draw differs from the field name.
     */
    public void setDraw(boolean draw) {
        isDraw = draw;
    }

    public void setFailedPlayerIdList(List<String> failedPlayerIdList) {
        this.failedPlayerIdList = failedPlayerIdList;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public void setWinPlayerIdList(List<String> winPlayerIdList) {
        this.winPlayerIdList = winPlayerIdList;
    }

    @Override
    public String toString() {
        return "GameOverNotify{" +
                "isDraw=" + isDraw +
                ", winPlayerIdList=" + winPlayerIdList +
                ", failedPlayerIdList=" + failedPlayerIdList +
                ", battleId='" + battleId + '\'' +
                ", reason=" + reason +
                ", reasonStr='" + reasonStr + '\'' +
                '}';
    }
}
