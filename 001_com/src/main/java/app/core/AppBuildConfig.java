/*
 * Fixed build values: application id, release build type, debugging off.
 */
package app.core;

public final class AppBuildConfig {

  public static final String APPLICATION_ID = "com.support.appcompat";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
