package app.core;

import android.graphics.PointF;

/**
 * One marker of the map component's markers property. Integer.MAX_VALUE in width, height,
 * offsetX and offsetY means "not given".
 */
public class MarkerInfo {
    public int customId = -1;
    public double latitude;
    public double longitude;
    public String coordType;
    public String title;
    public String imageIconPath;
    public float alpha = 1.0F;
    public float rotate;
    public int width = Integer.MAX_VALUE;
    public int height = Integer.MAX_VALUE;
    public int zIndex;
    public int offsetX = Integer.MAX_VALUE;
    public int offsetY = Integer.MAX_VALUE;
    // the map's usual marker anchor: the middle of the icon's bottom edge
    public PointF anchor = new PointF(0.5F, 1.0F);
    public String calloutInfo;
    public String labelInfo;

    public boolean isLatitudeInvalid() {
        return Double.isNaN(latitude) || latitude < -90 || latitude > 90;
    }

    public boolean isLongitudeInvalid() {
        return Double.isNaN(longitude) || longitude < -180 || longitude > 180;
    }
}
