/*
 * Mutable pair of latitude and longitude, held as public double fields.
 */
package app.core;

public class Coordinate2 {
    public double latitude;
    public double longitude;
}
