/*
 * Handles a broadcast carrying an "appid" extra by refreshing the shortcut database for that app
 * on a background executor, so onReceive returns at once.
 */
package org.brivirel.smartprogram.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.brivirel.common.executors.Executors;
import org.brivirel.common.utils.ShortcutManager;

public class InstallShortcutReceiver extends BroadcastReceiver {
    public static final String TAG = "InstallShortcutReceiver";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String appId = intent.getStringExtra("appid");
        Executors.background().execute(new Runnable() {
            @Override
            public void run() {
                updateShortcutDb(context, appId);
            }
        });
    }

    /**
     * Can be called directly without a receiver instance; appId is null when the broadcast had no
     * "appid" extra.
     */
    public static void updateShortcutDb(Context context, String appId) {
        ShortcutManager.updateDb(context, appId);
    }
}
