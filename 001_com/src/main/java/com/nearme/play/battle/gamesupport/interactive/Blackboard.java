/*
 * Upstream key-value pair carried as two public string fields.
 */
package com.nearme.play.battle.gamesupport.interactive;

public class Blackboard {

    /**
     * 上行，key
     */
    public String key;

    /**
     * 上行，value
     */
    public String value;
}
