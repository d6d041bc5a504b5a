/*
 * Fixes the orientation when onCreate runs: FULL_USER in float mode, portrait otherwise. Page
 * orientation requests reach only the inherited empty handler, so pages do not change it.
 */
package com.syvonix.lib.applet.layout.portrait;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;

import com.syvonix.lib.applet.layout.HostActivityObserver;
import com.syvonix.lib.applet.main.host.AppHost;

import org.jetbrains.annotations.NotNull;

/**
 * Locks the Activity to portrait, except in float mode
 */
public final class FullscreenOrientation extends HostActivityObserver {
    public FullscreenOrientation(@NotNull AppHost appHost) {
        super(appHost);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate() {
        // Keeps the host event registration from the superclass, even though this class ignores
        // those events.
        super.onCreate();
        if (isFloatMode2()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
