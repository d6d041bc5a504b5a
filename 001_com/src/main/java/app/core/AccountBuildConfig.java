/*
 * Holds fixed build constants: a release build with debug off, plus the application id and version
 * code and name.
 */
package app.core;

public final class AccountBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.platform.account.oauth.web";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10000;
  public static final String VERSION_NAME = "1.0.0";
}
