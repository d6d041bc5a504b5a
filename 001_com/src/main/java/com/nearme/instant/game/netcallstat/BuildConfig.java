package com.nearme.instant.game.netcallstat;

public final class BuildConfig {
  public static final boolean DEBUG = true;

  public static final String LIBRARY_PACKAGE_NAME = "com.nearme.instant.game.netcallstat";

  public static final String BUILD_TYPE = "debug";
}
