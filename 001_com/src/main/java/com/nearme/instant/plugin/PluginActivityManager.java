/*
 * Lazily created singleton that forwards activity launches to the RePlugin framework.
 */
package com.nearme.instant.plugin;

import android.app.Activity;
import android.content.Intent;

import com.qihoo360.replugin.RePlugin;

public class PluginActivityManager {
    private static PluginActivityManager mInstance;

    private PluginActivityManager() {
    }

    public static PluginActivityManager getInstance() {
        if (mInstance == null) {
            mInstance = new PluginActivityManager();
        }

        return mInstance;
    }

    /**
     * Passes the calling activity and intent directly to RePlugin.startActivity, so that the
     * framework resolves activities that live inside plugins.
     */
    public void startActivity(Activity activity, Intent intent) {
        RePlugin.startActivity(activity, intent);
    }


}
