/*
 * Plain public-field holder for a game's identity, version, ad flags, debug flag and two launch
 * timestamps.
 */
package com.nearme.play.game;

public class AdInitInfo {
    public String mGamePkg;
    public String mGameId;
    public String mVersionName;
    public int mVersionCode;
    public int mAdFlags;
    public boolean mDebuggable;
    public long mFirstLoginTime;
    public long mDailyFirstLaunchTime;
}
