package com.nearme.instant.bussiness;

import app.core.GameCacheManager;

/**
 * The flavor's business side that the platform asks about games.
 */
public class FlavorDifference {

    public static final FlavorDifference instance = new FlavorDifference();

    /** True while the game package is installed in the game store. */
    public boolean isPackageInstalled(String pkg) {
        return GameCacheManager.getInstance().hasManifest(pkg);
    }
}
