package app.core;

/**
 * How the map widget draws the user's own location: an icon (a path; none draws the SDK's own)
 * and the accuracy circle's fill and stroke colours (ARGB).
 */
public class LocationStyle {
    public String iconPath;
    public int fillColor;
    public int strokeColor;
}
