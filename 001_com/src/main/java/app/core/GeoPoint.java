/*
 * A mutable holder for latitude, longitude and altitude plus a title and subtitle, all set by its
 * single constructor.
 */
package app.core;

public class GeoPoint
{
    public double latitude;
    public double longitude;
    public double altitude;
    public String title;
    public String subtitle;

    public GeoPoint(double lat, double lon, double alt, String title, String subtitle)
    {
        latitude = lat;
        longitude = lon;
        altitude = alt;
        this.title = title;
        this.subtitle = subtitle;
    }
}
