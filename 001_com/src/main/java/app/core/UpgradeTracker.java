package app.core;

import android.util.Log;

/** The upgrade SDK's trace of install steps (InstallUtil): each step goes to the system log. */
public class UpgradeTracker {
    public static void record(String tag, String step) {
        Log.i(tag, step);
    }
}
