package com.ixtavio.mobad;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.ixtavio.mobad";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.ixtavio.mobad";
  public static final int VERSION_CODE = 100050007;
  public static final String VERSION_NAME = "opos_mobad_v100050007_2026_04_24_release";

  // Fields from default config.
  public static final Boolean IS_NORMAL = false;
  //版本编码
  public static final int SDK_VER_CODE = 100050007;
  //版本名称
  public static final String SDK_VER_NAME = "opos_mobad_v100050007_2026_04_24_release";
}
