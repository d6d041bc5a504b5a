/*
 * A plain mutable holder for one shortcut strategy: package, strategy id, version, type, interval
 * time and reward count. toString renders all six fields on one line.
 */
package com.nearme.play.sdk.shortcut;

public class XGameADShortcutStrategy {

    public String mPkgName;

    public long mStrategyID;

    public int mVersion;

    public int mStrategyType;

    public int intervalTime;
    public int rewardCount;

    @Override
    public String toString() {
        return "XGameADShortcutStrategy{" +
                "mPkgName='" + mPkgName + '\'' +
                ", mStrategyID=" + mStrategyID +
                ", mVersion=" + mVersion +
                ", mStrategyType=" + mStrategyType +
                ", intervalTime=" + intervalTime +
                ", rewardCount=" + rewardCount +
                '}';
    }
}
