package com.nearme.play.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.nearme.play.api";
    public static final String BUILD_TYPE = "release";
    public static final int SDK_VER_CODE = 10200;
    public static final String SDK_VER_NAME = "1.2.14-dynamic";
    public static final String CORE_PROTOCOL_VER = "2.1.10";
}
