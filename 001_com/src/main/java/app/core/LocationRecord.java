/*
 * Mutable holder for one point with altitude and two display strings; the constructor stores each
 * argument unchanged in its public field.
 */
package app.core;

public class LocationRecord{

    public double latitude;
    public double longitude;
    public double altitude;
    public String title;
    public String snippet;

    public LocationRecord(double latitude, double longitude, double altitude, String title, String snippet) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.title = title;
        this.snippet = snippet;
    }
}
