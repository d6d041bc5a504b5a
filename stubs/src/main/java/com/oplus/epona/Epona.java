/*
 * Stand-in for the OEM framework wrapper library com.oplus.epona (the OEM system-service IPC framework) (not served by the registry):
 * Epona gives the application's context.
 */
package com.oplus.epona;

import android.app.ActivityThread;
import android.content.Context;

public final class Epona {

    private Epona() {
    }

    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
