/*
 * Mutable bean for one participant: two string IDs, nickname, sex, avatar URL and a robot flag.
 * Each field has a getter and a setter, and toString prints all six fields.
 */
package com.nearme.play.battle.sdk.module.entity;

public class GamePlayer {

    /**
     * id and gamePlayerId are separate fields; this class never derives one from the other.
     */
    private String id;
    private String gamePlayerId;
    private String nickName;
    /**
     * Held as a free string rather than an enum, so any value the source provides is accepted.
     */
    private String sex;
    private String avatarUrl;
    /**
     * Defaults to false, so isRobot() returns false unless setRobot(true) has been called.
     */
    private boolean isRobot;

    @Override
    public String toString() {
        return "GamePlayer{" + "id='" + id + '\'' + ", gamePlayerId='" + gamePlayerId + '\'' + ", nickName='" + nickName + '\'' + ", sex='" + sex + '\''
                + ", avatarUrl='" + avatarUrl + '\'' + ", isRobot=" + isRobot + '}';
    }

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

}
