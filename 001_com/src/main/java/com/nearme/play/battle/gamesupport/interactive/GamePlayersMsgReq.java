/*
 * Request naming, by platform id, the players a message goes to.
 */
package com.nearme.play.battle.gamesupport.interactive;

import java.util.List;

public class GamePlayersMsgReq {

    /**
     * 消息接收者的平台ID
     */
    public List<String> playerIds;

}
