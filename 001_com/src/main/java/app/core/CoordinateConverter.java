package app.core;

/**
 * WGS-84 to GCJ-02 in the longitude-first form: [longitude, latitude] in and out (CoordTransform
 * does the conversion).
 */
public final class CoordinateConverter {

    private CoordinateConverter() {
    }

    public static double[] wgs84ToGcj02(double longitude, double latitude) {
        CoordTransform.LatLng2 point = CoordTransform.wgs84ToGcj02(latitude, longitude);
        return new double[] {point.lng, point.lat};
    }
}
