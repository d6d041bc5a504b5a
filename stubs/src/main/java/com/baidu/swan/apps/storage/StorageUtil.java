// Stand-in for com.baidu.swan.apps.storage.StorageUtil of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. A smart program's temporary files live under the app's
// cache folder, one folder per app id; with no swan file scheme here, a file is named by its file URI.
package com.baidu.swan.apps.storage;

import android.net.Uri;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;

public final class StorageUtil {
    private StorageUtil() {
    }

    public static String getSwanAppTmpDirectory(String appId) {
        File dir = new File(new File(AppRuntime.getAppContext().getCacheDir(), "swan_tmp"), appId == null ? "" : appId);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The same name for a file whose extension is kept (a file URI keeps it). */
    public static String path2SchemeWithExt(String path, String appId) {
        return path2Scheme(path, appId);
    }

    /** The folder of an app's saved files (in its files folder, one per app id); none without an app id. */
    public static String getSwanAppStoreDirectory(String appId) {
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        File dir = new File(new File(AppRuntime.getAppContext().getFilesDir(), "swan_store"), appId);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The name of an app's storage: its app id. */
    public static String getStorageName(com.baidu.swan.apps.runtime.SwanApp swanApp) {
        return swanApp == null ? "" : swanApp.getAppId();
    }

    public static String path2Scheme(String path, String appId) {
        return path == null ? null : Uri.fromFile(new File(path)).toString();
    }
}
