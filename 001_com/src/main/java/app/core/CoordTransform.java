/*
 * Converts latitude/longitude pairs among the WGS-84, GCJ-02 and BD-09 datums, all in degrees.
 * WGS-84 to GCJ-02 adds an offset built from a polynomial plus sine terms around the point (105,
 * 35), then scales it to degrees with ellipsoid radii; the reverse step estimates that offset and
 * subtracts it. GCJ-02 and BD-09 convert into each other by a polar-coordinate tweak and a fixed
 * shift. The Point helpers unpack a LatLng2 and chain these steps, so BD-09 to WGS-84 goes through
 * GCJ-02.
 */
package app.core;

public class CoordTransform {

    /**
     * Semi-major axis in metres and squared eccentricity of the reference ellipsoid, used only to
     * turn offsets into degrees.
     */
    public static double a = 6378245.0;
    public static double ee = 0.00669342162296594323;
    /**
     * The X pair (0.8293, 55.8271 via MAX_RANGE_Y) bounds latitude and the other pair (72.004,
     * 137.8347) bounds longitude in outOfChina; all are mutable statics, so changing one changes
     * every caller's result.
     */
    public static double MIN_RANGE_X = 0.8293;
    public static double MAX_RANGE_Y = 55.8271;
    public static double MAX_RANGE_X = 137.8347;
    public static double MIN_RANGE_Y = 72.004;

    /**
     * Mutable point; the two-argument constructor takes latitude first, then longitude.
     */
    public static class LatLng2 {
        public double lng;
        public double lat;

        public LatLng2(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        public LatLng2() {
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLat(double newLat) {
            lat = newLat;
        }

        public void setLng(double newLng) {
            lng = newLng;
        }
    }

    /**
     * Treats (lng, lat) as plane coordinates: the radius is nudged by a sine of latitude and the
     * angle by a cosine of longitude, then the point is rebuilt and shifted by 0.0065 in longitude
     * and 0.006 in latitude.
     */
    public static LatLng2 gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000.0 / 180.0);
        LatLng2 ret = new LatLng2();
        ret.lng = z * Math.cos(theta) + 0.0065;
        ret.lat = z * Math.sin(theta) + 0.006;
        return ret;
    }

    /**
     * Undoes gcj02ToBd09 in reverse order, shift first, but evaluates the tweaks at the shifted
     * input, so it is a close rather than exact inverse.
     */
    public static LatLng2 bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        LatLng2 ret = new LatLng2();
        ret.lng = z * Math.cos(theta);
        ret.lat = z * Math.sin(theta);
        return ret;
    }

    /**
     * Points outside the bounds box come back unchanged in a new object; inside, the raw offsets
     * are in metre-like units and are divided by the local radii below.
     */
    public static LatLng2 wgs84ToGcj02(double lat, double lng) {
        LatLng2 ret = new LatLng2();
        if (outOfChina(lat, lng)) {
            ret.lat = lat;
            ret.lng = lng;
            return ret;
        }
        double dLat = transformLatOffset(lng - 105.0, lat - 35.0);
        double dLng = transformLngOffset(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // a(1-ee)/magic^1.5 is the meridian radius of curvature; multiplying by π/180 gives metres
        // per degree of latitude.
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        // a/sqrtMagic times cos(latitude) is the radius of the parallel, giving metres per degree
        // of longitude.
        dLng = (dLng * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        ret.lat = lat + dLat;
        ret.lng = lng + dLng;
        return ret;
    }

    /**
     * Measures the forward offset at the given GCJ-02 point and subtracts it, a one-step estimate;
     * outside the box the offset is zero and the input returns unchanged.
     */
    public static LatLng2 gcj02ToWgs84(double lat, double lng) {
        LatLng2 ret = wgs84ToGcj02(lat, lng);
        double deltaLat = ret.lat - lat;
        double deltaLng = ret.lng - lng;
        ret = new LatLng2();
        ret.lat = lat - deltaLat;
        ret.lng = lng - deltaLng;
        return ret;
    }

    /**
     * Chains two conversions, so the BD-09 to WGS-84 direction carries the error of both
     * approximate inverses.
     */
    public static LatLng2 wgs84ToBd09Point(LatLng2 point) {
        LatLng2 point_gc02 = wgs84ToGcj02Point(point);
        return gcj02ToBd09Point(point_gc02);
    }

    public static LatLng2 bd09ToWgs84Point(LatLng2 point) {
        LatLng2 point_gc02 = bd09ToGcj02Point(point);
        return gcj02ToWgs84Point(point_gc02);
    }

    public static LatLng2 wgs84ToGcj02Point(LatLng2 point) {
        return wgs84ToGcj02(point.lat, point.lng);
    }


    public static LatLng2 bd09ToGcj02Point(LatLng2 point) {
        return bd09ToGcj02(point.lat, point.lng);
    }

    public static LatLng2 gcj02ToWgs84Point(LatLng2 point) {
        return gcj02ToWgs84(point.lat, point.lng);
    }

    public static LatLng2 gcj02ToBd09Point(LatLng2 point) {
        return gcj02ToBd09(point.lat, point.lng);
    }

    /**
     * Bounds are inclusive: a value equal to a limit counts as inside. Latitude 0.5 returns true
     * whatever the longitude.
     */
    public static boolean outOfChina(double lat, double lng) {
        if (lng < MIN_RANGE_Y || lng > MAX_RANGE_X) return true;
        if (lat < MIN_RANGE_X || lat > MAX_RANGE_Y) return true;
        return false;
    }


    /**
     * Callers pass x = longitude - 105 and y = latitude - 35. At (105, 35) x = y = 0, every sine
     * term is 0, so this returns -100 and the longitude offset returns 300.
     */
    public static double transformLatOffset(double x, double y) {
        return  transformLat(x, y) + transformLatSinA(x, y)
                + transformLatSinB(x, y) + transformLatSinC(x, y);
    }

    public static double transformLngOffset(double x, double y) {
        return  transformLng(x, y) + transformLngSinA(x, y)
                + transformLngSinB(x, y) + transformLngSinC(x, y);
    }


    public static double transformLat(double x, double y) {
        return -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
    }

    /**
     * Depends only on x and is identical to transformLngSinA; y is accepted but unused.
     */
    public static double transformLatSinA(double x, double y) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }

    /**
     * The B and C latitude terms vary with y, while their longitude counterparts vary with x.
     */
    public static double transformLatSinB(double x, double y) {
        return (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
    }

    public static double transformLatSinC(double x, double y) {
        return (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
    }


    public static double transformLng(double x, double y) {
        return 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
    }

    public static double transformLngSinA(double x, double y) {
        return (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
    }

    public static double transformLngSinB(double x, double y) {
        return (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
    }

    public static double transformLngSinC(double x, double y) {
        return (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
    }
}
