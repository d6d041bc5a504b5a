/*
 * Holds the shared log tag string for battle-related log output.
 */
package com.nearme.play.battle.consts;

public class Constant {

    public static final String BATTLE_LOG_TAG = "QGBattle";

}
