// Stand-in for cling (org.fourthline.cling, not served): the UPnP control point (called members only). There is no network stack here: a search sends
// nothing and finds no device.
package org.fourthline.cling.controlpoint;

public class ControlPoint {

    public void search(int mxSeconds) {
    }
}
