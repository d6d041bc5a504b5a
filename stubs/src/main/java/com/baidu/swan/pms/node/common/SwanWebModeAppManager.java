// Stand-in for com.baidu.swan.pms.node.common.SwanWebModeAppManager of Baidu's swan package manager
// (PMS) (no registry serves it): called members only; whether the package server lets an app fall back
// to its web version. Web mode is the absent runtime's: never.
package com.baidu.swan.pms.node.common;

public final class SwanWebModeAppManager {
    private SwanWebModeAppManager() {
    }

    public static boolean isHostDegradeEnable() {
        return false;
    }
}
