/*
 * Battle settlement notice: a draw flag, winner and loser id lists, the room id, a platform reason
 * code and its description.
 */
package com.nearme.play.battle.gamesupport.interactive;

import java.util.List;

/**
 * 对战结算
 */
public class GameEndNotify {

    // 是否平局
    public boolean isDraw;
    // 胜利玩家ID列表
    public List<String> winPlayerIdList;
    // 失败玩家ID列表
    public List<String> failedPlayerIdList;
    public String battleId;
    public int reason;      // 原因 平台定义
    public String reasonStr;        // 对应 reason 的描述

    /**
     * Prints every field for logging; lists print through their own toString, and null lists show
     * as null.
     */
    @Override
    public String toString() {
        return "GameEndNotify{" +
                "isDraw=" + isDraw +
                ", winPlayerIdList=" + winPlayerIdList +
                ", failedPlayerIdList=" + failedPlayerIdList +
                ", battleId='" + battleId + '\'' +
                ", reason=" + reason +
                ", reasonStr='" + reasonStr + '\'' +
                '}';
    }
}
