package org.brivirel.launch;

import android.content.Context;
import android.content.Intent;

/** Dispatches a launch intent to its client. */
public final class LaunchIntentDispatcher {
    private LaunchIntentDispatcher() {
    }

    /**
     * As LauncherManagerSimple.launchDispatch: external launches (links, other apps) go through
     * the launch interceptors first. The code is 0 when the launch went ahead.
     */
    public static int dispatch(Context context, Intent intent, boolean external) {
        return LauncherManagerSimple.launchDispatch(context, intent, external);
    }
}
