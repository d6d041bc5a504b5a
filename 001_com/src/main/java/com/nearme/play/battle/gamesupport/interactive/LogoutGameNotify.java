package com.nearme.play.battle.gamesupport.interactive;

/**
 * uid is needed to pair a reconnect with the right player.
 */
public class LogoutGameNotify {

    /**
     * 游戏开发商通知联盟，有人退出游戏了
     * true:机器人
     * false:真人
     * 游戏开发商对于断线用户可以再次触发reconnect
     * 但是必须用uid进行配套
     * SDK会在GAME_STATE_END 时回调 userLost
     * uid
     */
    public String uid;
    // 管控系统房间号
    public String tableId;

    /**
     * 平台id
     */
    public String playerId;
    /**
     * 是否是机器人
     */
    public boolean isRobot;
}
