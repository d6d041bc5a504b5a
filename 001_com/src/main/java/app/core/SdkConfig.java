/*
 * Compile-time build constants: a release build with debug off, plus the package name and its
 * version code and name.
 */
package app.core;

/**
 * The build configuration of {@code com.fenrenia.oaps.sdk}.
 */
public final class SdkConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.fenrenia.oaps.sdk";
    public static final int VERSION_CODE = 319;
    public static final String VERSION_NAME = "3.1.9";
}
