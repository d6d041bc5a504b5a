// Stand-in for com.oplus.zoomwindow.IOplusZoomWindowObserver of the OEM framework (device boot class path; no
// registry serves it): the callbacks the app implements through Stub.
package com.oplus.zoomwindow;

public interface IOplusZoomWindowObserver {
    void onZoomWindowShow(OplusZoomWindowInfo info);

    void onZoomWindowHide(OplusZoomWindowInfo info);

    void onZoomWindowDied(String name);

    void onInputMethodChanged(boolean visible);

    abstract class Stub implements IOplusZoomWindowObserver {
    }
}
