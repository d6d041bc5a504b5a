package com.nearme.play.battle.gamesupport.interactive;

/**
 * 下行，发给本方的消息，uid格式的字符串
 */
public class MultiCastNotify {

    /**
     * 发给本方的消息，uid格式的字符串。
     */
    public String uid;

    /**
     * 下行，队伍ID
     */
    public Integer campId;
}
