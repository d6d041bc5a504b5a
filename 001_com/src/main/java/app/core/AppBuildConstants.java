/*
 * Holds compile-time build settings: a widgets package name, three debug switches all set to
 * false, flavor, region and form-factor strings, and the release build-type name.
 */
package app.core;

public final class AppBuildConstants {
    public static final String WIDGETS_PACKAGE = "org.brivirel.widgets";
    public static final boolean DEBUG_MODE = false;
    public static final boolean VERBOSE_LOG = false;
    public static final boolean STRICT_MODE = false;

    public static final String FLAVOR_KEY = "officialDomesticPhone";
    public static final String FLAVOR_OFFICIAL = "official";
    public static final String REGION_DOMESTIC = "domestic";
    public static final String FORM_PHONE = "phone";

    public static final String BUILD_TYPE_RELEASE = "release";
}
