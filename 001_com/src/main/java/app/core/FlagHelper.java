package app.core;

import com.nearme.common.util.AppUtil;

/**
 * Which market region the device is set up for (AppUtil.getRegion: the device's region code,
 * upper case). UrlConfig picks the server host by it when the flavor is not domestic. Europe is
 * the "EUEX" region (the export region UrlConfig's HOST_RELEASE_EUEX host serves); North America is
 * the United States, Canada and Mexico.
 */
public class FlagHelper {
    public static final String REGION_INDIA = "IN";
    public static final String REGION_RUSSIA = "RU";
    public static final String REGION_EUROPE = "EUEX";

    public static boolean isIndia() {
        return REGION_INDIA.equals(AppUtil.getRegion());
    }

    public static boolean isRussia() {
        return REGION_RUSSIA.equals(AppUtil.getRegion());
    }

    public static boolean isEurope() {
        return REGION_EUROPE.equals(AppUtil.getRegion());
    }

    public static boolean isNorthAmerica() {
        String region = AppUtil.getRegion();
        return "US".equals(region) || "CA".equals(region) || "MX".equals(region);
    }

    /** Whether the device's region is the home region (China); a device that names none gets defaultValue. */
    public static boolean isAllowed(boolean defaultValue) {
        String region = AppUtil.getRegion();
        return region.isEmpty() ? defaultValue : !AppUtil.isOversea();
    }

    /**
     * Whether the card services (the card providers' calls) are served: cards are served in the home region, as
     * isAllowed(false) tells it; a device that names no region gets none.
     */
    public static boolean isEnabled() {
        return isAllowed(false);
    }

    /**
     * Whether binder callers must pass SystemPermissionUtil.isCallerAllowed (CardPackageBinder): the tree has no
     * switch that turns the check off, so it is always on.
     */
    public static boolean isCallerCheckEnabled() {
        return true;
    }

    /*
     * The feedback SDK's data regions (HelpDispatcher.configureFeedback checks these four in order, the first match
     * wins). The tree names no mapping; each check is one of the four regions above, in the same order.
     */
    public static boolean savesDataInRegionOne() {
        return isIndia();
    }

    public static boolean savesDataInRegionThree() {
        return isRussia();
    }

    public static boolean savesDataInRegionFour() {
        return isEurope();
    }

    public static boolean keepsDefaultDataRegion() {
        return isNorthAmerica();
    }

    /**
     * The flag that ends the network SDK's device tag (AppInfo.getDeviceTag, brand#58#flag): "1", as the tag's
     * example in AppInfo ("x#58#1") gives it.
     */
    public static String getFlag() {
        return "1";
    }
}
