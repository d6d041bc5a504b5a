/*
 * Forced-quit notice with an integer reason code and a message.
 */
package com.nearme.play.battle.gamesupport.interactive;

public class ForceQuit {

    public int reason;
    public String message;
}
