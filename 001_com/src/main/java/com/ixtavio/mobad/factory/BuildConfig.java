package com.ixtavio.mobad.factory;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_QUICK_ENGINE = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixtavio.mobad.factory";
  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.ixtavio.mobad.factory";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final boolean INCLUDE_GDT = true;
  public static final boolean INCLUDE_ADSCAN = false;
  public static final boolean INCLUDE_ADS = false;
  public static final int SDK_VER_CODE = 100050007;
  public static final String SDK_VER_NAME = "10.5.0";
  public static final boolean INCLUDE_TT = false;
}
