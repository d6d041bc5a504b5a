/*
 * Response carrying a list of GamePlayCountEntry values as protostuff tag 1. The list stays null
 * until set, and toString prints it through the list's own toString.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

import java.util.List;

/**
 * 游戏在线人数查询响应
 */
public class GameOnlineCountProtoRsp {


    /**
     * 游戏在玩人数
     */
    @Tag(1)
    private List<GamePlayCountEntry> gameplayCounts;

    @Override
    public String toString() {
        return "GameOnlineCountProtoRsp{" + "gameplayCounts=" + gameplayCounts + '}';
    }

    public List<GamePlayCountEntry> getGameplayCounts() {
        return gameplayCounts;
    }

    public void setGameplayCounts(List<GamePlayCountEntry> gameplayCounts) {
        this.gameplayCounts = gameplayCounts;
    }
}
