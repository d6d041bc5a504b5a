/*
 * Ready request carrying one optional string parameter.
 */
package com.nearme.play.battle.gamesupport.interactive;

public class GameReadyReq {

    /**
     * 可选参数
     */
    public String param;
}
