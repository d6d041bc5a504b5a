/*
 * Team broadcast request whose only field flags whether to exclude the sender, with 1 meaning yes.
 */
package com.nearme.play.battle.gamesupport.interactive;

public class GameTeamBroadcastMsgReq {

    /**
     * 是否排除自己，1：是
     */
    public int excptSelf;

}
