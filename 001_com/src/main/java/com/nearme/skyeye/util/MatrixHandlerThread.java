package com.nearme.skyeye.util;

import android.os.HandlerThread;

/**
 * Worker threads of the SkyEye monitors.
 */
public class MatrixHandlerThread {

    /** A new started thread of the given name, for a monitor's own handler. */
    public static HandlerThread getNewHandlerThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread;
    }
}
