/*
 * Carries a request to trigger a robot invite after a finished battle as four string fields, each
 * bound by a protostuff @Tag to a fixed field number from 1 to 4, which keeps the wire format
 * stable. Callers fill it through the setters, and toString renders all four values for logging.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

/**
 * @description: 触发彩蛋邀请
 */
public class TriggerRobotInviteReq {
    /**
     * 游戏id
     */
    @Tag(1)
    private String gameId;
    /**
     * 平台code
     */
    @Tag(2)
    private String platCode;
    /**
     * 对战id
     */
    @Tag(3)
    private String finishBattleId;
    /**
     * 机器人id
     */
    @Tag(4)
    private String robotId;
    /**
     * Uses String.format with %s, so a null field prints as the text null rather than failing.
     */
    @Override
    public String toString() {
        return String.format("TriggerRobotInviteReq{ gameId='%s', platCode='%s', finishBattleId='%s' , robotId='%s'}",gameId,platCode,finishBattleId,robotId);
    }

    public String getFinishBattleId() {
        return finishBattleId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getPlatCode() {
        return platCode;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setFinishBattleId(String finishBattleId) {
        this.finishBattleId = finishBattleId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setPlatCode(String platCode) {
        this.platCode = platCode;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }
}
