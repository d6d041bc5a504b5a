package app.core;

/**
 * Coordinate systems the map and location code accept: wgs84, gcj02 and bd09ll as sources, and the
 * two map systems, gcj02 (AMap) and bd09ll (Baidu), as the target of a conversion.
 */
public final class CoordTypeUtils {

    public static final String WGS84 = "wgs84";
    public static final String GCJ02 = "gcj02";
    public static final String BD09LL = "bd09ll";

    private CoordTypeUtils() {
    }

    public static boolean isValidCoordType(String coordType) {
        return WGS84.equals(coordType) || GCJ02.equals(coordType) || BD09LL.equals(coordType);
    }

    public static boolean isValidSourceType(String coordType) {
        return isValidCoordType(coordType);
    }

    public static boolean isValidTargetType(String coordType) {
        return GCJ02.equals(coordType) || BD09LL.equals(coordType);
    }

    public static boolean isSupportedOrigin(String coordType) {
        return isValidSourceType(coordType);
    }

    public static boolean isSupportedDest(String coordType) {
        return isValidTargetType(coordType);
    }
}
