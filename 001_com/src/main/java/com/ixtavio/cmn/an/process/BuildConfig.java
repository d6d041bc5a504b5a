package com.ixtavio.cmn.an.process;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.ixtavio.cmn.an.process";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.ixtavio.cmn.an.process";
  public static final String SDK_VER_NAME = "1.0.0";
  public static final int SDK_VER_CODE = 1000000;
  public BuildConfig() {
  }
}
