// Stand-in for com.oplus.zoomwindow.OplusZoomWindowManager, the OEM framework's zoom (small) window service (it
// ships on the device's boot class path; no registry serves it): called members only. Off such a system there is
// no zoom window: no package is supported and no window is shown; observers are only kept.
package com.oplus.zoomwindow;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class OplusZoomWindowManager {
    private static final OplusZoomWindowManager INSTANCE = new OplusZoomWindowManager();

    private final List<IOplusZoomWindowObserver> observers = new ArrayList<>();

    public static OplusZoomWindowManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupportZoomMode(String packageName, int taskId, String callPackage, Bundle extension) {
        return false;
    }

    /** No zoom window is shown off such a system: answers -1. */
    public int startZoomWindow(Intent intent, Bundle options, int userId, String callPackage) {
        return -1;
    }

    public OplusZoomWindowInfo getCurrentZoomWindowState() {
        return new OplusZoomWindowInfo();
    }

    public synchronized boolean registerZoomWindowObserver(IOplusZoomWindowObserver observer) {
        if (observer == null || observers.contains(observer)) {
            return false;
        }
        return observers.add(observer);
    }

    public synchronized boolean unregisterZoomWindowObserver(IOplusZoomWindowObserver observer) {
        return observers.remove(observer);
    }
}
