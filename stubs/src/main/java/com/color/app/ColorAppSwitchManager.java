/*
 * Stand-in for the OEM framework's com.color.app.ColorAppSwitchManager (device boot class path; no registry serves it):
 * called members only. Off such a system there is no app switch service: no observer is registered.
 */
package com.color.app;

import android.content.Context;

public class ColorAppSwitchManager {
    private static final ColorAppSwitchManager INSTANCE = new ColorAppSwitchManager();

    public static ColorAppSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean registerAppSwitchObserver(Context context, OnAppSwitchObserver observer, ColorAppSwitchConfig config) {
        return false;
    }

    public boolean unregisterAppSwitchObserver(Context context, OnAppSwitchObserver observer) {
        return false;
    }

    public interface OnAppSwitchObserver {
        void onAppEnter(ColorAppEnterInfo info);

        void onActivityEnter(ColorAppEnterInfo info);

        void onAppExit(ColorAppExitInfo info);

        void onActivityExit(ColorAppExitInfo info);
    }
}
