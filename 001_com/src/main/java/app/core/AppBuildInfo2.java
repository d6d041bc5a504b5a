/*
 * Holds compile-time build constants: a release build type with the debug, official and test flags
 * off, plus the package name, version name, version code and an empty suffix.
 */
package app.core;

public final class AppBuildInfo2 {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int FLAVOR_ID = 0;
    public static final boolean IS_OFFICIAL = false;
    public static final boolean IS_TEST = false;
    public static final String PACKAGE_NAME = "com.qihoo360.mobilesafe.core";
    public static final String VERSION_NAME = "4.6.0";
    public static final int VERSION_CODE = 40601;
    public static final String VERSION_SUFFIX = "";
}
