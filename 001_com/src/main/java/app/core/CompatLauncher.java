// Stand-in for the stores' compatibility launch (without their oaps provider), whose rules the tree does not hold: nothing is launched.
package app.core;

import android.content.Context;

import java.util.Map;

/** AppJumper's launch of a store page or download without the store's provider: it fails here (AppJumper answers code -8). */
public final class CompatLauncher {
    private CompatLauncher() {
    }

    public static boolean launch(Context context, Map<String, Object> params) {
        return false;
    }

    public static boolean launchDownload(Context context, Map<String, Object> params) {
        return false;
    }
}
