/*
 * One player's line in a room settlement: the uid, a robot flag, the score change and the result
 * of one game. Protostuff serializes it under tags 1–4, and DestroyTableReq collects these entries
 * in a list.
 */
package com.heytap.game.instant.battle.proto.table;

import io.protostuff.Tag;

public class SettlementPlayerInfo {
    //玩家
    @Tag(value = 1)
    private String uid;
    //是否机器人
    @Tag(value = 2)
    private boolean isRobot;
    //增减分数
    @Tag(value = 3)
    private long score;
    //一局游戏的结果
    @Tag(value = 4)
    private int battleResult;

    @Override
    public String toString() {
        return "SettlementPlayerInfo{" +
                "uid='" + uid + '\'' +
                ", isRobot=" + isRobot +
                ", score=" + score +
                ", battleResult=" + battleResult +
                '}';
    }

    public int getBattleResult() {
        return battleResult;
    }

    public long getScore() {
        return score;
    }

    public String getUid() {
        return uid;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setBattleResult(int battleResult) {
        this.battleResult = battleResult;
    }

    /**
     * The setter is named setRobot while the field is isRobot; together with isRobot() this forms
     * a bean boolean property named robot.
     */
    public void setRobot(boolean isRobot) {
        this.isRobot = isRobot;
    }

    /**
     * score is a signed long, so a loss can be stored as a negative change such as -20.
     */
    public void setScore(long score) {
        this.score = score;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
