package com.heytap.upgrade.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the package installer's result broadcasts (the commit action UpgradeInstallHelper registers it
 * for) and hands each to the observer added for it.
 */
public class InstallEventReceiver extends BroadcastReceiver {

    public static int obtainEventId() throws EventResultDispatcher.OutOfIdsException {
        return EventResultDispatcher.obtainId();
    }

    public static void addObserver(Context context, String key,
            EventResultDispatcher.EventResultObserver observer) {
        EventResultDispatcher.addObserver(key, observer);
    }

    /** The observer key of an install of the apk at this path. */
    public static String keyForPath(String path) {
        return "path:" + path;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventResultDispatcher.dispatch(intent);
    }
}
