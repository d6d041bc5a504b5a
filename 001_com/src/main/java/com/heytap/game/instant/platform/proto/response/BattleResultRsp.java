/*
 * Reports how a battle ended: a draw flag, lists of winning and losing players, the battle and
 * game ids, and a numeric reason with a companion text, under protostuff tags 1 to 7. The player
 * lists hold full UserInfoDtoP objects despite their IdList names. The draw flag and the reason
 * are primitives, so they read false and 0 when never set, and 0 is not one of the documented
 * reason codes.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.UserInfoDtoP;

import io.protostuff.Tag;

import java.util.List;

public class BattleResultRsp {
    /**
     * 是否平局
     */
    @Tag(1)
    private boolean isDraw;

    /**
     * 获胜玩家集合
     */
    @Tag(2)
    private List<UserInfoDtoP> winPlayerIdList;

    /**
     * 失败玩家集合
     */
    @Tag(3)
    private List<UserInfoDtoP> failedPlayerIdList;

    /**
     * 对战id
     */
    @Tag(4)
    private String battleId;

    /**
     * 理由 1-被踢停止 2-用户主动停止 3-游戏进程超时停止 4-拨打 5-拒绝
     */
    @Tag(5)
    private int reason;

    /**
     * 理由字符
     * 各种原因都有，#分割，
     * 原因1-被踢停止原因2-被踢停止原因3-被踢停止原因4-被踢停止
     */
    @Tag(6)
    private String reasonStr;

    /**
     * 游戏id；
     */
    @Tag(7)
    private String gameId;

    @Override
    public String toString() {
        return "BattleResultRsp{" + "isDraw=" + isDraw + ", winPlayerIdList=" + winPlayerIdList
            + ", failedPlayerIdList=" + failedPlayerIdList + ", battleId='" + battleId + '\'' + ", reason=" + reason
            + ", reasonStr='" + reasonStr + '\'' + ", gameId='" + gameId + '\'' + '}';
    }

    public String getBattleId() {
        return battleId;
    }

    public List<UserInfoDtoP> getFailedPlayerIdList() {
        return failedPlayerIdList;
    }

    public String getGameId() {
        return gameId;
    }

    /**
     * Named getIsDraw rather than isDraw(), so bean-based mappers see the property as isDraw.
     */
    public boolean getIsDraw() {
        return isDraw;
    }

    public int getReason() {
        return reason;
    }

    /**
     * reasonStr is a single string joined with '#', so readers split it on '#' to get the separate
     * parts.
     */
    public String getReasonStr() {
        return reasonStr;
    }

    public List<UserInfoDtoP> getWinPlayerIdList() {
        return winPlayerIdList;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setFailedPlayerIdList(List<UserInfoDtoP> failedPlayerIdList) {
        this.failedPlayerIdList = failedPlayerIdList;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * The parameter is named draw, but the method writes the isDraw field directly.
     */
    public void setIsDraw(boolean draw) {
        isDraw = draw;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setReasonStr(String reasonStr) {
        this.reasonStr = reasonStr;
    }

    public void setWinPlayerIdList(List<UserInfoDtoP> winPlayerIdList) {
        this.winPlayerIdList = winPlayerIdList;
    }
}
