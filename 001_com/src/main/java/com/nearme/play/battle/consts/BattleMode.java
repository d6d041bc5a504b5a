/*
 * Integer codes for battle modes: one-on-one, multi-player team-based PvP, and multi-player
 * free-for-all.
 */
package com.nearme.play.battle.consts;

public class BattleMode {

    // 单挑
    public static final int ONE_VS_ONE = 1;
    // 多人组队PvP
    public static final int MULTI_PLAYER_TEAM_BASED = 2;
    // 多人单挑
    public static final int MULTI_PLAYER_SOLO = 3;
}
