package com.nearme.play.battle.gamesupport.interactive;

/**
 * Settlement_type取值为1 时，不想传就不传
 * 取值为2或3
 * 路过不压塔的玩家，管控会给2或者3的结果。
 * 超时的玩家会给1的结果。
 *
 */
public class SettlementGamePlayer {
    /**
     * 上行，是否是机器
     * 0 false
     * 1 true
     */
    public boolean isRobot;

    /**
     * 上行，
     * 管控的结果（并且是与某些UI 耦合的）
     * 多取值于血+Mvp
     */
    public int score;
    /**
     * 上行，用户ID
     */
    public String uid;
    /**
     * 上行，用户平台ID
     */
    public String playerId;


    /**
     * 战场结果
     * 1-11为拆一路
     * 12-管控取值（二塔自爆等等）
     * 13-管控取值（胜利）
     * 14-管控取
     * 15-管控取（双方超时，全部记失败）
     */
    public int battleRet;

}
