package app.core;

/**
 * A point of the map: latitude, longitude and the coordinate system they are in (empty when the
 * map's own system is meant).
 */
public class StyleItem {
    public double latitude;
    public double longitude;
    public String coordType;

    public StyleItem(double latitude, double longitude) {
        this(latitude, longitude, "");
    }

    public StyleItem(double latitude, double longitude, String coordType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordType = coordType;
    }
}
