package com.nearme.play.battle.gamesupport.interactive;

/**
 * status uses the same 0 to 2 scale as PlayerInfo.speakerStatus, with a default of 0.
 */
public class SpeakerStatusChanged {

    /**
     * 通知联盟我的扬声器状态
     * 用户开启麦，关闭扬声器之后通知联盟
     * 联盟广播其他人我的扬声器状态
     */
    public String uid;

    /**
     * 扬声器状态
     * 0: 不能使用扬声器
     * 1: 扬声器可用
     * 2:扬声器已开启声音
     * 默认为0
     */
    public int status;
}
