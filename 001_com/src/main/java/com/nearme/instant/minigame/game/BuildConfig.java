package com.nearme.instant.minigame.game;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final String CORE_DESC = "release";
    public static final String CORE_VERSION = "2.1.10-v8";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "_default";
    public static final String LIBRARY_PACKAGE_NAME = "com.nearme.instant.minigame.game";
    public static final String PLUGIN_CLIENT_ID = "";
}
