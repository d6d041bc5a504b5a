package com.nearme.instant.minigame.game;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * manage game config:
 *  include game features,description and others
 */
public interface InstantGameConfigV2 {

    // subpackage config key
    String GAME_CONFIG_SUBPACKAGE_NAME = "name";
    /**
     * These key names match the two strings that GameLoadSubpackageListener.onLoadSubpackage
     * receives, the subpackage name and root.
     */
    String GAME_CONFIG_SUBPACKAGE_ROOT = "root";

    // network timeout config key
    String GAME_CONFIG_NETWORK_TIMEOUT_REQUEST = "request";
    /**
     * These values are the type argument that getNetworkTimeout accepts, for example
     * getNetworkTimeout("uploadFile").
     */
    String GAME_CONFIG_NETWORK_TIMEOUT_UPLOAD = "uploadFile";
    String GAME_CONFIG_NETWORK_TIMEOUT_DOWNLOAD = "downloadFile";
    String GAME_CONFIG_NETWORK_TIMEOUT_WEB_SOCKET = "connectSocket";

    // plugin config key
    String GAME_CONFIG_PLUGIN_PROVIDER = "provider";
    /**
     * These are the keys of each Bundle that plugins() returns.
     */
    String GAME_CONFIG_PLUGIN_VERSION = "version";
    String GAME_CONFIG_PLUGIN_PATH = "path";

    /**
     * to get permissions info
     */
    Bundle permissions();

    /**
     * game workers
     */
    String[] workers();

    /**
     * to get declared plugins
     */
    Bundle[] plugins();

    /**
     * to get subpackage info
     */
    Bundle[] subpackages();

    /**
     * to get game information by key
     */
    String getInfo(String key);

    /**
     * get the device orientation config value
     */
    String deviceOrientation();

    /**
     * get the game-name
     */
    String getName();

    /**
     * get the game-package
     */
    String getPackage();

    /**
     * get the game-version name
     */
    String getVersionName();

    /**
     * get the game-version code
     */
    String getVersionCode();

    /**
     * get the game icon
     */
    String getIcon();

    /**
     * get the game min platform version
     */
    String getMinPlatformVersion();

    /**
     * get the game-recommend runtime version
     */
    String runtimeVersion();

    /**
     * whether or not show status bar
     */
    boolean showStatusBar();

    /**
     * get network timeout config
     * @param type request, uploadFile, downloadFile or connectSocket
     */
    int getNetworkTimeout(@NonNull String type);
}
