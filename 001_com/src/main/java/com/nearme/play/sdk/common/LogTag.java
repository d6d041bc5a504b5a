/*
 * Defines five public string constants; the Account constant holds the value "Login", not
 * "Account".
 */
package com.nearme.play.sdk.common;

public class LogTag {
    public final static String Common = "Common";
    public final static String Game = "Game";
    public final static String Account = "Login";
    public final static String Quit_Guide = "Quit_Guide";
    public final static String Pay = "Pay";
}
