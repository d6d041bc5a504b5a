// Stand-in for com.baidu.swan.apps.install.SwanAppBundleHelper of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; where installed smart-program bundles live, a folder
// of the app's files directory.
package com.baidu.swan.apps.install;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

public final class SwanAppBundleHelper {
    private SwanAppBundleHelper() {
    }

    public static File getBundleBaseFolder() {
        return new File(AppRuntime.getAppContext().getFilesDir(), "swan_apps");
    }

    /** What loading an app's bundle gave: its app config. */
    public static class SwanAppLoadInfo {
        public com.baidu.swan.apps.runtime.config.SwanAppConfigData mConfigData;
    }

    public static final class ReleaseBundleHelper {
        /** Where a release of an app is unpacked: <bundle folder>/<app id>/<version>. */
        public static File getUnzipFolder(String appId, String version) {
            return new File(new File(getBundleBaseFolder(), appId), version);
        }
    }
}
