package org.brivirel.launch;

import android.content.Intent;

/** Names the app package a launch intent opens, as the intent's launch client reads it. */
public final class LaunchResolver {
    private static final LaunchResolver INSTANCE = new LaunchResolver();

    private LaunchResolver() {
    }

    public static LaunchResolver getInstance() {
        return INSTANCE;
    }

    /** Null when no launch client responds to the intent. */
    public String getPackage(Intent intent) {
        LaunchUtils.LaunchCallback client = LauncherManager.getInstance().getLauncherClient(intent);
        return client == null ? null : client.getPackage(intent);
    }
}
