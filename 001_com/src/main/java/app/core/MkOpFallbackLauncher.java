// Stand-in for the "mk_op" store's launch rules for stores without the oaps provider, which the tree does not hold: no path is launched.
package app.core;

import android.content.Context;

/** Whether the "mk_op" store opens a path without its oaps provider (AppJumper.canLaunchParams): never here. */
public final class MkOpFallbackLauncher {
    private MkOpFallbackLauncher() {
    }

    public static boolean canLaunch(Context context, String path) {
        return false;
    }
}
