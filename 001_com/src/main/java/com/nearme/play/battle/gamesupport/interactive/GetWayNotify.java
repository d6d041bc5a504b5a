/*
 * Upstream list of the uids of players who ran away in a one-on-one match.
 */
package com.nearme.play.battle.gamesupport.interactive;

import java.util.List;

public class GetWayNotify {

    /**
     * 上行 逃跑玩家UID 单挑中的逃跑回调返回中的参数
     */
    public List<String> uIdList;
}
