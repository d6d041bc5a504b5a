/*
 * Package-name string constants; interface fields are implicitly public, static and final.
 */
package com.nearme.instant.game.util;

public interface PackageConstants {

    /**
     * Launcher
     */
    String OPPO_LAUNCHER_PKG = "com.oppo.launcher";

    @Deprecated
    String OPPO_INSTANT = "com.nearme.instant.platform";
}
