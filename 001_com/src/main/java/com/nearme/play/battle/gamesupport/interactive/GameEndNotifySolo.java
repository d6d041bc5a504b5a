package com.nearme.play.battle.gamesupport.interactive;

import java.util.List;

/**
 * 不组队对战 游戏结束回调
 *
 */
public class GameEndNotifySolo {


    /**
     * 上行
     * 1.占位
     * 2.胜利
     * 3.失败
     */
    public int settlementType;

    /**
     * 上行
     * 结束原因
     * 0
     * 1-3-断网
     * 6-7-游戏内部原因结束
     * 8-9-主动退出
     * 10-11-超时作为游戏输的
     * 12-超时作为都输了
     */
    public int battleReason;

    /**
     * 上行
     * 结束原因描述
     */
    public String reasonStr;

    /**
     * 上行 游戏包名
     */
    public String pkgName;

    /**
     * 上行 管控系统房间号
     */
    public String tableId;
    /**
     * 上行 战斗服调试前缀
     */
    public String battleId;

    /**
     * Per player settlement results for a battle without teams.
     */
    public List<SettlementGamePlayer> settlementPlayerList;
}
