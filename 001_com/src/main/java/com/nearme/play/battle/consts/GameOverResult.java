/*
 * Integer codes for one player's battle outcome: win, loss or draw.
 */
package com.nearme.play.battle.consts;

public class GameOverResult {

    /**
     * 胜
     */
    public static final int

    GAME_WIN = 1;

    /**
     * 负
     */
    public static final int GAME_LOSE = 2;

    /**
     * 平手
     */
    public static final int GAME_DRAW = 3;

}
