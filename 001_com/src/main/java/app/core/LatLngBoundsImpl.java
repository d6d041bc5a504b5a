/*
 * Holds two final GeoPoint4 corners, south-west and north-east. toString prints them as a labelled
 * pair using each corner's own toString.
 */
package app.core;

public class LatLngBoundsImpl  {
    public final GeoPoint4 southwest;
    public final GeoPoint4 northeast;

    public LatLngBoundsImpl(final GeoPoint4 southwest, final GeoPoint4 northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    @Override
    public String toString() {
        final String southwestString = "southwest: " + this.southwest;
        final String northeastString = "northeast: " + this.northeast;
        return "LatLngBounds——" + southwestString + " " + northeastString;
    }
}
