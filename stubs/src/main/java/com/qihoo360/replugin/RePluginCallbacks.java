/*
 * Stand-in for RePlugin's RePluginCallbacks (com.qihoo360.replugin, a plugin framework not served by any registry):
 * the host's callbacks; by default a missing plugin's activity is not handled.
 */
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {
    protected final Context mContext;

    public RePluginCallbacks(Context context) {
        mContext = context;
    }

    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
