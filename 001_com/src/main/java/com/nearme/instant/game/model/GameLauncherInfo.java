package com.nearme.instant.game.model;

/**
 * A game launcher slot: its id, the game it runs, that game's process and when it was last made
 * active. Slots compare by activeAt, so the one used longest ago comes first.
 */
public class GameLauncherInfo implements Comparable<GameLauncherInfo> {
    public final int id;
    public String pkg;
    public boolean isAlive;
    public long activeAt;
    public int appType;
    public int pid;

    public GameLauncherInfo(int id, String pkg) {
        this(id, pkg, System.currentTimeMillis());
    }

    public GameLauncherInfo(int id, String pkg, long activeAt) {
        this.id = id;
        this.pkg = pkg;
        this.activeAt = activeAt;
    }

    public GameLauncherInfo(int id, String pkg, boolean isAlive, long activeAt, int appType) {
        this(id, pkg, activeAt);
        this.isAlive = isAlive;
        this.appType = appType;
    }

    /** The slot's process is gone: it is no longer alive nor active. */
    public void reset() {
        pid = 0;
        isAlive = false;
        activeAt = 0;
    }

    @Override
    public int compareTo(GameLauncherInfo other) {
        return Long.compare(activeAt, other.activeAt);
    }

}
