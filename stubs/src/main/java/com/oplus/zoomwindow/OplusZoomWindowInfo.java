// Stand-in for com.oplus.zoomwindow.OplusZoomWindowInfo of the OEM framework (device boot class path; no registry
// serves it): the fields the app reads. A new info describes no window.
package com.oplus.zoomwindow;

import android.graphics.Rect;

public class OplusZoomWindowInfo {
    public String zoomPkg;
    public Rect zoomRect = new Rect();
    public boolean windowShown;
}
