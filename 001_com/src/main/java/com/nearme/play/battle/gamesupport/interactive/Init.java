package com.nearme.play.battle.gamesupport.interactive;

/**
 * Mode uses the BattleMode values 1 to 3.
 */
public class Init {

    /**
     * 上行
     * 游戏支持的 SDK 模式
     * 1. 单挑
     * 2. 团队
     * 3. 多人单挑
     */
    public int mode;

    /**
     * 上行
     * 支持的 SDK 版本号
     */
    public int libVer;
}
