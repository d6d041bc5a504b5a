package com.nearme.play.battle.gamesupport.interactive;

/**
 * status uses the same 0 to 2 scale as PlayerInfo.micStatus, but its default here is 0.
 */
public class MicStatusChanged {

    /**
     * 通知联盟我的麦状态
     * 用户开启麦，关闭麦之后通知联盟
     * 联盟广播其他人我的麦状态
     */
    public String uid;

    /**
     * 麦状态
     * 0: 不能使用麦
     * 1: 麦可用
     * 2:麦已开启
     * 默认为0
     */
    public int status;
}
