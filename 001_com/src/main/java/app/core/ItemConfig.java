/*
 * Mutable settings for one item, holding its title, type, flags, size and list of GeoPoint4
 * points, plus default colour and radius constants.
 */
package app.core;

import android.graphics.Color;

import java.util.List;

public class ItemConfig {
    public static final int DEFAULT_COLOR = Color.parseColor("#666666");
    public static final String DEFAULT_RADIUS = "10px";
    public String title;
    public int type;
    public boolean enabled;
    public int width;
    public int height;
    public List<GeoPoint4> items;
    public boolean visible;
}
