// Stand-in for com.baidu.swan.pms.node.host.HostNodeDataManager of Baidu's swan package manager (PMS)
// (no registry serves it): called members only; the host settings the package server sends. The
// server is not reached here: no host error page is set.
package com.baidu.swan.pms.node.host;

public final class HostNodeDataManager {
    private static final HostNodeDataManager INSTANCE = new HostNodeDataManager();

    private HostNodeDataManager() {
    }

    public static HostNodeDataManager getInstance() {
        return INSTANCE;
    }

    public String getHostErrorUrl() {
        return null;
    }
}
