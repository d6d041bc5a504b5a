/*
 * Stand-in for RePlugin's plug-in launch intent (copied into app.core; RePlugin, a plugin framework not served by any
 * registry): its extras' names are RePlugin's, not in the tree, so it names no plug-in, class or action.
 */
package app.core;

import android.content.Intent;

public class PluginIntent {
    private int launchCount;

    public PluginIntent(Intent intent) {
    }

    public String getPackageName() {
        return null;
    }

    public String getClassName() {
        return null;
    }

    public String getPluginName() {
        return null;
    }

    public String getAction() {
        return null;
    }

    public int getLaunchMode() {
        return -1;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }
}
