// Stand-in for the game center ("gc")'s launch rules for stores without the oaps provider, which the tree does not hold: no path is launched.
package app.core;

import android.content.Context;

/** Whether the game center ("gc") opens a path without its oaps provider (AppJumper.canLaunchParams): never here. */
public final class FallbackLauncher {
    private FallbackLauncher() {
    }

    public static boolean canLaunch(Context context, String path) {
        return false;
    }
}
