/*
 * Integer codes for why a battle ended, from a normal end to a player leaving midway.
 */
package com.nearme.play.battle.consts;

public class GameOverReason {

    public static final int GAME_NORMAL_END = 1;

    public static final int GAME_BOTH_EXCEPTION = 2;

    public static final int PREPARE_TIMEOUT = 3;

    public static final int SURRENDER = 4;
    public static final int GETAWAY = 5;
}
