package com.nearme.instant.bussiness;

import android.net.Uri;

import app.core.GameCacheManager;

import com.nearme.play.game.GameInfo;

/**
 * The flavor's business side that the platform asks about games.
 */
public class FlavorDifference {

    public static final FlavorDifference instance = new FlavorDifference();

    /** True while the game package is installed in the game store. */
    public boolean isPackageInstalled(String pkg) {
        return GameCacheManager.getInstance().hasManifest(pkg);
    }

    /** The icon of an installed game package, or null. */
    public Uri getPackageUri(String pkg) {
        return GameCacheManager.getInstance().getIconUri(pkg);
    }

    /** The name an installed game package's manifest gives, or null. */
    public String getGameName(String pkg) {
        GameInfo info = GameCacheManager.getInstance().getGameInfo(pkg);
        return info == null ? null : info.getName();
    }
}
