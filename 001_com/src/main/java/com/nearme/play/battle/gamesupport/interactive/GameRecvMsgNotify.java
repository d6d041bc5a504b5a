/*
 * Downstream message notice with one uid-format string field.
 */
package com.nearme.play.battle.gamesupport.interactive;

public class GameRecvMsgNotify {

    /**
     * 下行，发给本方的消息，uid格式的字符串。
     * 此字段待定
     */
    public String uid;
}
