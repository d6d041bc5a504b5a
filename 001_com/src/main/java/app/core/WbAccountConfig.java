/*
 * Compile-time constants for a release build of an account feature module: debugging is off, there
 * are four string keys, and three boolean flags are all false.
 */
package app.core;

/**
 * wbaccount 功能模块的构建常量。
 */
public final class WbAccountConfig {
    public static final boolean DEBUG = false;
    public static final String FEATURE_PACKAGE = "org.brivirel.features.service.wbaccount";
    public static final String BUILD_TYPE = "release";
    /**
     * These are key strings only; this class neither reads nor combines them.
     */
    public static final String OFFICIAL_DOMESTIC_PHONE_KEY = "officialDomesticPhone";
    public static final String OFFICIAL_KEY = "official";
    public static final String DOMESTIC_KEY = "domestic";
    public static final String PHONE_KEY = "phone";
    public static final boolean FLAG_A = false;

    public static final boolean FLAG_B = false;

    public static final boolean FLAG_C = false;
}
