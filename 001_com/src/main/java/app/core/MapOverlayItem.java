package app.core;

/**
 * One info window of the map widget (MapComponent.setOverlays): a point, in the coordinate type coordType,
 * with its title and snippet.
 */
public class MapOverlayItem {
    public double latitude;
    public double longitude;
    public String coordType;
    public String title;
    public String snippet;
}
