/*
 * Holds the one log tag string shared by the game toolbar code.
 */
package com.nearme.play.sdk.game.toolbar;

public class Constants {
    //Log 日志
    public static final String GAME_TOOL_BAR_TAG = "GameToolBar";
}
