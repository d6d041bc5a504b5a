/*
 * Fixed build flags for the bottom-navigation support package: debugging off, release build.
 */
package app.core;

public final class BottomNavigationConfig {
    public static final boolean DEBUG_ENABLED = false;
    public static final String PACKAGE_NAME = "com.support.bottomnavigation";
    public static final String BUILD_TYPE = "release";
}
