package app.core;

import android.content.Context;

import java.io.File;

/**
 * Scans a plug-in directory for the plug-ins installed in it, each told to the callback.
 */
public final class PluginScanner {

    private PluginScanner() {
    }

    public static void scan(Context context, File dir, PluginRegistry.PluginInfoCallback callback) {
        // The installed plug-ins' file format is RePlugin's, which is not in the tree (RePlugin is not served), so
        // no plug-in is found.
    }
}
