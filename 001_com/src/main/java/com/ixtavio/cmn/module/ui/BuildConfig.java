package com.ixtavio.cmn.module.ui;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.ixtavio.cmn.module.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.ixtavio.cmn.module.ui";
  public static final int JS_API_VER_CODE = 107;
}
