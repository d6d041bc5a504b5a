package com.nearme.play.battle.gamesupport.interactive;

/**
 * Team level result; boxed fields so an unset value stays null.
 */
public class GameFinishSettlementCamp {

    /**
     * 管控的结果（并且是与某些UI 耦合的）
     * 多取值于血+Mvp
     */
    public Integer score;

    /**
     * 上行 队伍ID
     */
    public Integer campId;

    /**
     * 战场结果
     * 1-11为拆一路
     * 12-管控取值（二塔自爆等等）
     * 13-管控取值（胜利）
     * 14-管控取
     * 15-管控取（双方超时，全部记失败）
     */
    public Integer battleRet;

}
