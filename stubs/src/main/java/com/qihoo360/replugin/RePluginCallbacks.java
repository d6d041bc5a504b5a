/*
 * Stand-in for RePlugin's RePluginCallbacks (com.qihoo360.replugin, a plugin framework not served by any registry):
 * the host's callbacks; by default a missing plugin's activity is not handled and no plugin is blocked.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginCallbacks {
    protected final Context mContext;

    public RePluginCallbacks(Context context) {
        mContext = context;
    }

    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }

    public boolean isPluginBlocked(PluginInfo info) {
        return false;
    }
}
