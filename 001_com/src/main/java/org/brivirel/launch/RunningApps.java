package org.brivirel.launch;

import android.content.Context;

import app.core.LauncherProviderUris;

/** The quick apps that run in the launcher slots. */
public final class RunningApps {
    private RunningApps() {
    }

    /** The quick app activated last, as the app that calls the platform now; null when none ran. */
    public static LauncherProviderUris.CallingAppInfo getRecentCallingApp(Context context) {
        String recent = null;
        for (String pkg : LaunchUtils.getActiveLaunchers().keySet()) {
            if (recent == null || LaunchUtils.getActiveTime(pkg) > LaunchUtils.getActiveTime(recent)) {
                recent = pkg;
            }
        }
        if (recent == null) {
            return null;
        }
        LauncherProviderUris.CallingAppInfo info = new LauncherProviderUris.CallingAppInfo();
        info.packageName = recent;
        return info;
    }
}
