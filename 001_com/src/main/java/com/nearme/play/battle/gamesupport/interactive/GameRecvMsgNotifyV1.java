/*
 * Downstream message notice with a uid string and a text message; toString prints both quoted for
 * logging.
 */
package com.nearme.play.battle.gamesupport.interactive;

public class GameRecvMsgNotifyV1 {

    /**
     * 下行，发给本方的消息，uid格式的字符串。
     */
    public String uid;

    /**
     * 下行，发给本方的消息，String格式的字符串。
     */
    public String msg;

    @Override
    public String toString() {
        return "GameRecvMsgNotifyV1{" +
                "uid='" + uid + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
