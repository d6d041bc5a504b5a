package app.core;

import android.content.Context;

/**
 * Keeps whether the game's back floating view is on screen, as its service reports it.
 */
public class FloatingViewTracker {
    private static volatile boolean shown;

    public static void markShown(Context context) {
        shown = true;
    }

    public static void markDismissed(Context context) {
        shown = false;
    }
}
