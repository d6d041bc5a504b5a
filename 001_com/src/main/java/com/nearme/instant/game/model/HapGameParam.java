/*
 * Carries the options used to start a game as public, mutable fields with no logic of its own.
 * Callers fill in only what they need and read the rest as defaults: the flags start false, and
 * the strings stay null until assigned.
 */
package com.nearme.instant.game.model;

import android.os.Bundle;

/**
 * 拉起游戏的参数
 */
public class HapGameParam {
    public static final String TAG = "GameInfo";

    public String from;
    public String callingPkg;
    public String pkg;
    public String type;
    public String orientation;
    public String adPush;
    public String oWdFrom;
    public String launchType;
    public String noShowQuitGuide;
    public String origin;
    public String fromShortcut;
    public String userEntry;
    public String finishToCode;
    public String extraSource;

    public boolean extraForceUpdate = false;
    public boolean showWhenLocked = false;
    public boolean disableShortcut = false;
    public boolean fromBackdoor = false;
    public boolean forceUpdate = false;
    /**
     * Stays null unless a caller supplies extra launch parameters.
     */
    public Bundle extendParamsBundle;

    public String gameExtraOptions;

    public String globalSessionId;
    public String statParamsFromUri;
}
