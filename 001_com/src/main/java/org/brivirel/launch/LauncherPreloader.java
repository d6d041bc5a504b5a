package org.brivirel.launch;

import android.content.Context;

/** Starts launcher processes ahead of the launches that will use them. */
public final class LauncherPreloader {
    private static final LauncherPreloader INSTANCE = new LauncherPreloader();

    private LauncherPreloader() {
    }

    public static LauncherPreloader getInstance() {
        return INSTANCE;
    }

    /** Brings up the one-stack launcher process for the next launch in the caller's task. */
    public void startOneStack(Context context) {
        ProcessManager.getInstance().startOneStack(context);
    }
}
