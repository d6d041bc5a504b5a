// Stand-in for com.baidu.swan.pms.node.common.MemoryMonitorManager of Baidu's swan package manager
// (PMS) (no registry serves it): called members only. The memory monitor's config comes from the
// package server, which this build has no address for: the monitor is off and no value was sent ("";
// callers then use their defaults).
package com.baidu.swan.pms.node.common;

public final class MemoryMonitorManager {
    private static final MemoryMonitorManager INSTANCE = new MemoryMonitorManager();

    public static MemoryMonitorManager getInstance() {
        return INSTANCE;
    }

    public boolean isMonitorEnable() {
        return false;
    }

    public String getLaunchInterval() {
        return "";
    }

    public String getRuntimeInterval() {
        return "";
    }

    public String getLaunchLimit() {
        return "";
    }

    public String getRuntimeLimit() {
        return "";
    }
}
