/*
 * Compile-time constants for build type, channel, region, device and a stats service package, with
 * debug, logging and strict-mode switches off.
 */
package app.core;

public final class StatsConfig {

    // build type
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final String CHANNEL_OFFICIAL_DOMESTIC_PHONE = "officialDomesticPhone";
    public static final String CHANNEL_OFFICIAL = "official";

    public static final String REGION_DOMESTIC = "domestic";
    public static final String DEVICE_PHONE = "phone";
    public static final String STATS_PACKAGE = "com.nearme.instant.features.service.stats";

    public static final boolean ENABLE_LOGGING = false;
    public static final boolean ENABLE_STRICT_MODE = false;
}
