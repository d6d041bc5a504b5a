/*
 * Mutable record of a finished battle: room id, winner and loser ids, plus integer codes for the
 * end reason and this player's result. Setters store values without any checks. Both int codes
 * stay 0 until set, and 0 matches none of the listed values.
 */
package com.nearme.play.battle.gamesupport.entity;

/**
 * 游戏结束<br/>
 * <p>
 */
public class BattleGameEnd {

    /**
     * 房间Id
     */
    private String battleId;

    /**
     * 胜者Id
     */
    private String winnerId;

    /**
     * 败者Id
     */
    private String loserId;

    /**
     * 游戏结束原因类型
     * # 游戏结束原因
     * GAME_NORMAL_END = 1;         // （正常结束）
     * GAME_BOTH_EXCEPTION = 2;     // 双方异常结束
     * PREPARE_TIMEOUT = 3;         // 加载超时
     * SURRENDER = 4;               // 投降 / 认输
     * GETAWAY = 5;                 // 中途退出
     */
    private int gameOverReason;

    /**
     * 我在此场对战中的结果<br/>
     * <p/>
     * GAME_WIN = 1;   // 胜
     * GAME_LOSE = 2;   // 负
     * GAME_DRAW = 3;   // 平手
     */
    private int gameOverResult;

    public String getBattleId() {
        return battleId;
    }

    /**
     * Holds a code from the GameOverReason list, for example SURRENDER = 4 for a surrender.
     */
    public int getGameOverReason() {
        return gameOverReason;
    }

    /**
     * Holds a code from the GameOverResult list, for example GAME_DRAW = 3 for a draw.
     */
    public int getGameOverResult() {
        return gameOverResult;
    }

    public String getLoserId() {
        return loserId;
    }

    public String getWinnerId() {
        return winnerId;
    }

    public void setBattleId(String battleId) {
        this.battleId = battleId;
    }

    public void setGameOverReason(int gameOverReason) {
        this.gameOverReason = gameOverReason;
    }

    public void setGameOverResult(int gameOverResult) {
        this.gameOverResult = gameOverResult;
    }

    public void setLoserId(String loserId) {
        this.loserId = loserId;
    }

    public void setWinnerId(String winnerId) {
        this.winnerId = winnerId;
    }
}
