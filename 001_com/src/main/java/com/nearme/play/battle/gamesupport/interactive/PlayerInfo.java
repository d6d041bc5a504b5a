package com.nearme.play.battle.gamesupport.interactive;

/**
 * tag is a seat number expected to start at 1.
 */
public class PlayerInfo {

    /**
     * 用户在本场游戏中的座位号
     * 应该从1开始，依次排下去。
     */
    public int tag;

    /**
     * 用户的 uid
     */
    public String uid;

    /**
     * 性别
     * 0: 未知性别；
     * 1: 男性；
     * 2: 女性
     */
    public String sex;

    /**
     * 用户昵称
     */
    public String name;

    /**
     * 头像地址
     */
    public String headIcon;

    /**
     * 麦状态
     * 0: 不能使用麦
     * 1: 麦可用
     * 2:麦已开启
     * 默认为2
     */
    public int micStatus;

    /**
     * 音量状态
     * 0: 不能使用扬声器
     * 1: 扬声器可用
     * 2:扬声器已开启声音
     * 默认为2
     */
    public int speakerStatus;

}
