// Stand-in for the market ("mk")'s launch rules for stores without the oaps provider, which the tree does not hold: no path is launched.
package app.core;

import android.content.Context;

/** Whether the market ("mk") opens a path without its oaps provider (AppJumper.canLaunchParams): never here. */
public final class MkFallbackLauncher {
    private MkFallbackLauncher() {
    }

    public static boolean canLaunch(Context context, String path) {
        return false;
    }
}
