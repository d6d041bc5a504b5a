package app.core;

/**
 * One image laid over the map between two corners (the groundoverlays property).
 */
public class GroundOverlay {
    public int id = -1;
    public StyleItem northEast;
    public StyleItem southWest;
    public String iconPath;
    public float opacity = 1.0F;
    public boolean visible = true;
    public int zIndex;
}
