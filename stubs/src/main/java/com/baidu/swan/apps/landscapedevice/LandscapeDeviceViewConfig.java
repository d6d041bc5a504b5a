// Stand-in for com.baidu.swan.apps.landscapedevice.LandscapeDeviceViewConfig of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the widths (px) of a landscape
// screen's parts: the whole screen, the history panel, the content and its left margin, the banners.
package com.baidu.swan.apps.landscapedevice;

public class LandscapeDeviceViewConfig {
    public int screenWidth;
    public int historyWidth;
    public int contentMarginLeft;
    public int contentWidth;
    public int bannerWidth;

    /** The widths worked out for the device's landscape view; the runtime that works them out is absent: none set. */
    public static LandscapeDeviceViewConfig getCurrentLandscapeDeviceViewConfig() {
        return new LandscapeDeviceViewConfig();
    }
}
