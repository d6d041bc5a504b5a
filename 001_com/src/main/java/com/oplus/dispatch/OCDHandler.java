package com.oplus.dispatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A handler of the system work dispatch: its messages run on a thread of their own, named as given.
 */
public class OCDHandler extends Handler {

    public OCDHandler(String name) {
        super(startThread(name));
    }

    private static Looper startThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return thread.getLooper();
    }
}
