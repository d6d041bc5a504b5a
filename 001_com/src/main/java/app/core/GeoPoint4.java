/*
 * Latitude and longitude pair with fixed coordinates and a label that can change. Each coordinate
 * is also stored multiplied by SCALE as a double.
 */
package app.core;

public final class GeoPoint4 {

    public static final double SCALE = 1e6;

    public String label;

    public final double latitude;

    public final double longitude;

    public final double latitudeMicro;
    public final double longitudeMicro;


    public GeoPoint4(double lat, double lon) {
        latitude = lat;
        // For example, a latitude of 31.2304 gives about 31230400.0. It stays a double and is
        // never rounded to an integer.
        latitudeMicro = lat * SCALE;
        longitude = lon;
        longitudeMicro = lon * SCALE;
    }

    public GeoPoint4(double lat, double lon, String label) {
        latitude = lat;
        latitudeMicro = lat * SCALE;
        longitude = lon;
        longitudeMicro = lon * SCALE;
        this.label = label;
    }

    /**
     * With the two-argument constructor the label is unset and prints as "null(lat, lon)".
     */
    public String describe() {
        // 标签 + (纬度, 经度)
        return label + "(" + latitude + ", " + longitude + ")";
    }

    @Override
    public String toString() {
        // 简洁字符串，不含标签
        return "(" + latitude + ", " + longitude + ")";
    }
}
