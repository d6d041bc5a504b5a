package app.core;

/**
 * The store apps an OAPS request goes to ("mk": the market, "gc": the game center), under the
 * package names the tree gives them (PackageFilter).
 */
public final class PackageNameConstants {
    private PackageNameConstants() {
    }

    public static String getMarketPackage() {
        return PackageFilter.PACKAGE_HEYTAP_MARKET;
    }

    public static String getMarketPackageAlt() {
        return PackageFilter.PACKAGE_OPPO_MARKET;
    }

    public static String getGameCenterPackage() {
        return PackageFilter.PACKAGE_GAMECENTER;
    }

    /** The "mk_op" store's package stands in the tree only hidden (not decoded): none, so no such store is found. */
    public static String getMkOpPackage() {
        return null;
    }
}
