package com.nearme.play.battle.gamesupport.entity;

/**
 * 对战中的一名玩家
 */
public class BattleGamePlayer {

    private String id;
    private String gamePlayerId;
    private String nickName;
    private String sex;
    private String avatarUrl;
    private boolean isRobot;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getGamePlayerId() {
        return gamePlayerId;
    }

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setGamePlayerId(String gamePlayerId) {
        this.gamePlayerId = gamePlayerId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRobot(boolean robot) {
        isRobot = robot;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        return "BattleGamePlayer{" + "id='" + id + '\'' + ", gamePlayerId='" + gamePlayerId + '\''
                + ", nickName='" + nickName + '\'' + ", isRobot=" + isRobot + '}';
    }
}
