/*
 * Stand-in for the OEM framework's com.oplus.app.OplusAppSwitchManager (device boot class path; no registry serves it):
 * called members only. Off such a system there is no app switch service: no observer is registered.
 */
package com.oplus.app;

import android.content.Context;

public class OplusAppSwitchManager {
    private static final OplusAppSwitchManager INSTANCE = new OplusAppSwitchManager();

    public static OplusAppSwitchManager getInstance() {
        return INSTANCE;
    }

    public boolean registerAppSwitchObserver(Context context, OnAppSwitchObserver observer, OplusAppSwitchConfig config) {
        return false;
    }

    public boolean unregisterAppSwitchObserver(Context context, OnAppSwitchObserver observer) {
        return false;
    }

    public interface OnAppSwitchObserver {
        void onAppEnter(OplusAppEnterInfo info);

        void onActivityEnter(OplusAppEnterInfo info);

        void onAppExit(OplusAppExitInfo info);

        void onActivityExit(OplusAppExitInfo info);
    }
}
