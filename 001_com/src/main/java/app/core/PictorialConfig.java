/*
 * Build constants for the pictorial SDK package: a debug build with DEBUG on.
 */
package app.core;

public final class PictorialConfig {
  public static final String PACKAGE_NAME = "com.heytap.pictorial.sdk";

  public static final String BUILD_TYPE = "debug";

  public static final boolean DEBUG = true;
}
