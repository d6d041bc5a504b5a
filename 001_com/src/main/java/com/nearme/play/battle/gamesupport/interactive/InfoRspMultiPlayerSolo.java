package com.nearme.play.battle.gamesupport.interactive;

/**
 * 多人单挑 信息参数的详细内容
 */
public class InfoRspMultiPlayerSolo extends InfoRspBase {

    /**
     * 上行，玩家信息
     */
    public PlayerInfo[] players;
}
