package com.nearme.play.battle.gamesupport.interactive;

/**
 * 1 vs 1 信息参数的详细内容
 */
public class InfoRspOneVsOne extends InfoRspBase{

    /**
     * 上行，玩家信息
     */
    public PlayerInfo[] players = new PlayerInfo[2];
}
