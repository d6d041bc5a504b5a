package app.core;

/**
 * How the map draws the user's own location: icon, fill and stroke colour.
 */
public class MyLocationStyle {
    public String iconPath;
    public int fillColor;
    public int strokeColor;
}
