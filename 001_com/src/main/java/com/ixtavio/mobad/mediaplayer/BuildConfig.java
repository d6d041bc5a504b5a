package com.ixtavio.mobad.mediaplayer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.ixtavio.mobad.mediaplayer";
  /**
   * @deprecated Use LIBRARY_PACKAGE_NAME instead
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.ixtavio.mobad.mediaplayer";
  public static final String FLAVOR = "";
  public static final String TBL_URL = "https://files.example/union/tblso/412be8e8d6dcde6dff05ffb4248d5769.zip";
  public static final Boolean INCLUDE_TBL = Boolean.FALSE;
  public static final String EXPECTED_MD5 = "412be8e8d6dcde6dff05ffb4248d5769";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final String BUILD_TYPE = "release";
}
