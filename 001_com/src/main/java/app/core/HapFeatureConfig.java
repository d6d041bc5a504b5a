/*
 * Compile-time flags and strings that name build environments and a features package. The three
 * booleans are all false, and as static final constants they are folded into any code that reads
 * them.
 */
package app.core;

public final class HapFeatureConfig {
    public static final boolean DEBUG = false;
    public static final String DOMESTIC_ENV = "domestic";
    public static final String FEATURES_PACKAGE = "org.brivirel.features";
    public static final String OFFICIAL_DOMESTIC_PHONE_ENV = "officialDomesticPhone";
    public static final String OFFICIAL_ENV = "official";
    public static final String PHONE_ENV = "phone";
    public static final String RELEASE_ENV = "release";
    public static final boolean SIMULATE_MODE = false;
    public static final boolean TEST_MODE = false;
}
