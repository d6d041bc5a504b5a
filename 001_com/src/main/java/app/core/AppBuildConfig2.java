/*
 * Compile-time build constants: a release build with logging, debug tools and the debug flag all
 * off, plus string constants that name a region, two channels and a device type.
 */
package app.core;

public final class AppBuildConfig2 {

    public static final String APPLICATION_ID = "com.nearme.instant.smartapp";
    public static final String BUILD_TYPE = "release";
    public static final boolean ENABLE_LOGGING = false;
    public static final boolean ENABLE_DEBUG_TOOLS = false;
    public static final boolean DEBUG = false;

    public static final String REGION_DOMESTIC = "domestic";
    public static final String CHANNEL_ALL = "officialDomesticPhone";
    public static final String CHANNEL_OFFICIAL = "official";
    public static final String DEVICE_PHONE = "phone";
}
