/*
 * Lets each page choose the activity orientation, except in float mode. onCreate registers the
 * observer and, in float mode, fixes FULL_USER. Each page request then maps its orientation string
 * to a requested orientation.
 */
package com.syvonix.lib.applet.layout.page;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;

import com.syvonix.lib.applet.apppage.AppPage;
import com.syvonix.lib.applet.layout.HostActivityObserver;
import com.syvonix.lib.applet.main.host.AppHost;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Control the Activity orientation according to the page orientation
 */
public final class PageOrientation extends HostActivityObserver {
    public PageOrientation(@NotNull AppHost appHost) {
        super(appHost);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onOrientationRequested(@Nullable String orientation, @NotNull AppPage appPage) {
        // In float mode, page requests are ignored, and FULL_USER from onCreate stays in effect.
        if (isFloatMode2()) {
            return;
        }
        // "auto" maps to USER and "landscape" to USER_LANDSCAPE. A null value or any other string,
        // for example "portrait", falls through to portrait.
        if (orientation != null) {
            switch (orientation) {
                case "auto":
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    return;
                case "landscape":
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                    return;
            }
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate() {
        // Outside float mode, nothing is set here, and the orientation waits for the first page
        // request.
        super.onCreate();
        if (isFloatMode2()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
        }
    }
}
