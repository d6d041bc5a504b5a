/*
 * Stages of a game table, from none through loading, ready, playing and ended.
 */
package com.nearme.play.battle.gamesupport.enumerate;

public enum GameTableState {
    NONE, LOAD, GAME_READY, IN_GAME, GAME_END
}
