/*
 * Broadcast request with a self-exclusion flag and a string payload.
 */
package com.nearme.play.battle.gamesupport.interactive;

public class GameBroadcastMsgReqV1 {

    /**
     * 是否排除自己，1：是
     */
    public int excptSelf;

    /**
     * String格式的字符串。
     * 不保证有序性
     */
    public String msg;
}
