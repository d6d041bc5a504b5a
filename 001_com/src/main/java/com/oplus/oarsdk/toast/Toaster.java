package com.oplus.oarsdk.toast;

import android.app.Application;
import android.content.Context;

import com.oplus.oarsdk.utils.ToastUtils;

/**
 * Shows the AR service's toasts with the application context given at init; before init, show
 * does nothing.
 */
public final class Toaster {
    private static Context sContext;

    private Toaster() {
    }

    public static void init(Application application) {
        sContext = application;
    }

    public static void show(String msg, int duration) {
        if (sContext == null) {
            return;
        }
        ToastUtils.showToast(sContext, msg, duration);
    }
}
