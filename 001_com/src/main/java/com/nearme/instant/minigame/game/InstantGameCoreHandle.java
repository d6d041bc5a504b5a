package com.nearme.instant.minigame.game;

/**
 * InstantGameCoreHandle hold core info
 */
public interface InstantGameCoreHandle {

    /**
     * get core root-path
     */
    String getCoreRootPath();

    /**
     * get core assets-path
     */
    String getCoreAssetsPath();

    /**
     * get core version
     */
    String getCoreVersion();

    /**
     * get core description
     */
    String getCoreDesc();

    /**
     * get core features
     */
    String[] getCoreFeatures();
}
