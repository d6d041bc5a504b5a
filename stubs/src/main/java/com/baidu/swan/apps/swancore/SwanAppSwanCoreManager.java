// Stand-in for com.baidu.swan.apps.swancore.SwanAppSwanCoreManager of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; where the swan core of a frame type (0 apps,
// 1 games) is installed, inside the bundle folder.
package com.baidu.swan.apps.swancore;

import com.baidu.swan.apps.install.SwanAppBundleHelper;
import com.baidu.swan.apps.swancore.model.SwanCoreVersion;

import java.io.File;

public final class SwanAppSwanCoreManager {
    private SwanAppSwanCoreManager() {
    }

    /** The version name of a swan core; none installed here, so "0". */
    public static String getSwanCoreVersionName(SwanCoreVersion version, int frameType) {
        return "0";
    }

    public static File getSwanCoreBaseDir(int frameType) {
        return new File(SwanAppBundleHelper.getBundleBaseFolder(), frameType == 1 ? "game_core" : "swan_core");
    }

    /** The installed swan core of apps (0) or games (1); none is installed here, so "0". */
    public static String getSwanCoreVersionName(int frameType) {
        return getSwanCoreVersionName(null, frameType);
    }
}
