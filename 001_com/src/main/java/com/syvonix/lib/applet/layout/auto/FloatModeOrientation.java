/*
 * Sets the activity's requested orientation once, in onCreate: FULL_USER when the host is in float
 * mode, USER otherwise.
 */
package com.syvonix.lib.applet.layout.auto;

import android.content.pm.ActivityInfo;

import com.syvonix.lib.applet.layout.HostActivityObserver;
import com.syvonix.lib.applet.main.host.AppHost;

import org.jetbrains.annotations.NotNull;

public final class FloatModeOrientation extends HostActivityObserver {
    public FloatModeOrientation(@NotNull AppHost appHost) {
        super(appHost);
    }

    @Override
    public void onCreate() {
        // Registers for page orientation requests, which this class leaves unhandled.
        super.onCreate();
        if (isFloatMode2()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }
}
