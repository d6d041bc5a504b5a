/*
 * Mutable upstream report of match progress for two players, each with an id and a progress value.
 * Getters and setters pass values straight through, and toString prints all four fields for
 * logging.
 */
package com.nearme.play.battle.gamesupport.entity;

/**
 * 上行：游戏进度<br/>
 * <p>
 */
public class BattleUploadGameSchedule {

    /**
     * 玩家一的ID
     */
    private String playerOneId;

    /**
     * 玩家二的ID
     */
    private String playerTwoId;

    /**
     * 玩家一的进度（0~100）
     */
    private int playerOneProgress;

    /**
     * 玩家二的进度 （0~100）
     */
    private int playerTwoProgress;

    @Override
    public String toString() {
        return "BattleUploadGameSchedule{" +
                "playerOneId='" + playerOneId + '\'' +
                ", playerTwoId='" + playerTwoId + '\'' +
                ", playerOneProgress=" + playerOneProgress +
                ", playerTwoProgress=" + playerTwoProgress +
                '}';
    }

    public String getPlayerOneId() {
        return playerOneId;
    }

    public int getPlayerOneProgress() {
        return playerOneProgress;
    }

    public String getPlayerTwoId() {
        return playerTwoId;
    }

    public int getPlayerTwoProgress() {
        return playerTwoProgress;
    }

    public void setPlayerOneId(String playerOneId) {
        this.playerOneId = playerOneId;
    }

    /**
     * Stored as given: nothing clamps the value to the documented 0 to 100 range, so 150 or -5
     * would be kept.
     */
    public void setPlayerOneProgress(int playerOneProgress) {
        this.playerOneProgress = playerOneProgress;
    }

    public void setPlayerTwoId(String playerTwoId) {
        this.playerTwoId = playerTwoId;
    }

    /**
     * Works the same as for player one, with no range check on player two's progress.
     */
    public void setPlayerTwoProgress(int playerTwoProgress) {
        this.playerTwoProgress = playerTwoProgress;
    }
}
