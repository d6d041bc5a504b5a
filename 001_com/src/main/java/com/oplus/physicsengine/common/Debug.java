package com.oplus.physicsengine.common;

import android.util.Log;

/**
 * The engine's debug log: on when the "PhysicsEngine" log tag is loggable at DEBUG.
 */
public final class Debug {
    private static final String TAG = "PhysicsEngine";

    private Debug() {
    }

    public static boolean isDebugMode() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }
}
