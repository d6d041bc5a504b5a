/*
 * Stand-in for RePlugin's process environment (copied into app.core; RePlugin, a plugin framework not served by any
 * registry): no plug-in process runs here, so there is nothing to set up and no launch mode is valid.
 */
package app.core;

import android.content.Context;

public class PluginEnvironment {

    public static void init(Context context) {
    }

    public static boolean isValidLaunchMode(int launchMode) {
        return false;
    }
}
