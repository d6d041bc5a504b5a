package com.ixtavio.mobad.service;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String AD_CHECK_IN_URL = "https://adx.ads.example/show/frequency/req/check";
  public static final String VIP_CHECK_URL = "https://uapi.ads.example/union/instant/vip/right";
  public static final String CONTROL_URL = "https://uapi.ads.example/union/strategy/ability/select";
  public static final String CONTROL_IN_URL = "https://uapi.ads.example/union/strategy/ability/select";
  public static final String STRAGETY_URL = "https://uapi.ads.example/union/strategy/v3/select";
  public static final String STRAGETY_IN_URL = "https://uapi.ads.example/union/strategy/v3/select";

  public static final boolean INCLUDE_TT = false;
  public static final boolean INCLUDE_KS = false;
  public static final boolean INCLUDE_GDT = true;
  public static final boolean INCLUDE_SAFE_DEVICE = false;

  public static final boolean INCLUDE_MOB_AE_DP = false;
  public static final boolean INCLUDE_MOB_AE_AHP = false;

  public static final String FLAVOR = "";
  /**判断是否release版本
   */
  public static final boolean IS_RELEASE = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixtavio.mobad.service";

  /**
   * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.ixtavio.mobad.service";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "";
  public static final int VERSION_CODE = -1;
}
