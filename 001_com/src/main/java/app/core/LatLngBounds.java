package app.core;

/**
 * The region the map shows, by its south-west and north-east corners.
 */
public class LatLngBounds {
    public StyleItem southwest;
    public StyleItem northeast;

    public LatLngBounds(StyleItem southwest, StyleItem northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
