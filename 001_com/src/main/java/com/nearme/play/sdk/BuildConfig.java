package com.nearme.play.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.nearme.play.sdk";
  public static final String BUILD_TYPE = "release";
  public static final int GAME_SDK_CODE = 1;
  public static final String GAME_SDK_NAME = "2.37.1";
}
