/*
 * Settlement request: the winning team, per-player and per-team results whose contents depend on
 * the battle mode, and an integer type field.
 */
package com.nearme.play.battle.gamesupport.interactive;

import java.util.List;

public class GameFinishReq {

    /**
     * 胜利队
     */
    public String winner;

    /**
     单挑方案设为空集合。
     队友方案传的是胜利、失败玩家。
     多人单挑传的是第一名和最后一名玩家。
     */
    public List<GameFinishSettlementPlayer> players;


    /**
     单挑为空集合
     队友方案全队传。
     多人单挑空集合。
     */
    public List<GameFinishSettlementCamp> camps;

    public int type;


}
