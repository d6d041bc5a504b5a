// Stand-in for com.baidu.swan.apps.api.module.orientation.PageOrientationConfig of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; a page's orientation: as configured
// ("auto", "portrait", "landscape", ...), as locked by the page, as last seen, and whether a full-screen
// view covers it.
package com.baidu.swan.apps.api.module.orientation;

public class PageOrientationConfig {
    public String staticConfig;
    public boolean isOrientationLocked;
    public String lockedOrientation;
    public String currentOrientation;
    public boolean isCoveredByFullscreenView;
}
