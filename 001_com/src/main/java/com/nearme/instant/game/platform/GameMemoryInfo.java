/*
 * Describes one process's memory snapshot for the game platform. Equality is tied to the process
 * identity, and ordering is tied to how recently the process was active.
 */
package com.nearme.instant.game.platform;

import android.os.Debug;

import java.util.Objects;

public class GameMemoryInfo implements Comparable<GameMemoryInfo> {
    public int mProcessPid;
    public boolean mForeground;
    public String mProcessName;
    public int mAppType;
    public String mAppPackage;
    public long mLastActiveMills;
    public Debug.MemoryInfo mMemoryInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GameMemoryInfo that = (GameMemoryInfo) o;
        // Only pid and process name count, so two snapshots of the same process with different
        // memory data or foreground state are equal.
        return mProcessPid == that.mProcessPid &&
                Objects.equals(mProcessName, that.mProcessName);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, which keeps hash-based sets and maps consistent
        // with it.
        return Objects.hash(mProcessPid, mProcessName);
    }

    @Override
    public String toString() {
        // Prints mAppType inside quotes, even though it is an int.
        return "GameMemoryInfo{" +
                "mProcessPid=" + mProcessPid +
                ", mForeground=" + mForeground +
                ", mProcessName='" + mProcessName + '\'' +
                ", mAppType='" + mAppType + '\'' +
                ", mAppPackage='" + mAppPackage + '\'' +
                ", mLastActiveMills=" + mLastActiveMills +
                ", mMemoryInfo=" + mMemoryInfo +
                '}';
    }

    /**
     * Orders items by last-active time, least recent first. Equal times compare as 0, so the
     * order is inconsistent with equals.
     */
    @Override
    public int compareTo(GameMemoryInfo o) {
        return mLastActiveMills < o.mLastActiveMills ? -1 : (mLastActiveMills == o.mLastActiveMills ? 0 : 1);
    }
}
