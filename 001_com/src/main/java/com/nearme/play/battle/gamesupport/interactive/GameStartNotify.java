/*
 * Game start notice carrying one optional string parameter.
 */
package com.nearme.play.battle.gamesupport.interactive;

public class GameStartNotify {

    /**
     * 可选参数
     */
    public String param;

}
