package com.nearme.play.battle.gamesupport.interactive;

/**
 * 下行
 */
public class SendMsg2PlayersNotify {

    /**
     * 发给本方用户，消息内容，是个string型的字符串，会按照原样返回，不保证顺序性
     */
    public String uid;

}
