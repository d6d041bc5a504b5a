/*
 * Fixed build values for the subscribe library: a release build with debugging off and version
 * code 20003.
 */
package com.oplus.assistantscreen.subscribe.internal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class SubscribeBuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.oplus.assistantscreen.subscribe";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20003;
}
