package com.oplus.apiadapter.compat;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.oplus.apiadapter.compat";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_TIMESTAMP = "2022-03-07 16:45:09";
}
