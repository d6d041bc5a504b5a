/*
 * Upstream team description: a camp id and the players in it.
 */
package com.nearme.play.battle.gamesupport.interactive;

import java.util.List;

public class CampInfo {

    /**
     * 上行，阵营ID
     */
    public Integer campId;
    /**
     * 上行，阵营中用户列表
     */
    public List<PlayerInfo> players;
}
