package com.nearme.instant.quickgame;

import app.core.GameCacheManager;

/**
 * A quick game's paths and keys as QuickGameInfo reads them from its package name and version.
 */
public final class QuickGameUtils {

    private QuickGameUtils() {
    }

    /** The game's folder under the game root: app/{package}/ (GameCacheManager's layout). */
    public static String getAppPath(String packageName) {
        return GameCacheManager.getInstance().getAppFile(packageName).getAbsolutePath();
    }

    /**
     * No launch key: the tree shows no rule that makes one from a package and version, and the only
     * launch key it holds (PlatformKeys') is a hidden string, which is not decoded here.
     */
    public static String getLaunchKey(String packageName, String versionCode) {
        return null;
    }
}
