/*
 * Build constants for the list-view support package: a release build with debugging off.
 */
package app.core;

public final class ListViewConfig {
  public static final String PACKAGE_NAME = "com.support.listview";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
