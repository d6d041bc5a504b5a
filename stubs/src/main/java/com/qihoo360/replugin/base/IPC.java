/*
 * Stand-in for RePlugin's base.IPC (com.qihoo360.replugin, a plugin framework not served by any registry): no plugin
 * framework runs here and no plugin process is started, so the app's own processes are all there is. The UI process is
 * the one named after the package; it is taken as the persistent process too (chosen here: no separate persistent
 * process is set up). Local broadcasts go to this process's LocalBroadcastManager.
 */
package com.qihoo360.replugin.base;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class IPC {

    public static String getCurrentProcessName() {
        return Application.getProcessName();
    }

    public static boolean isUIProcess() {
        String pkg = ActivityThread.currentPackageName();
        return pkg != null && pkg.equals(getCurrentProcessName());
    }

    public static boolean isPersistentProcess() {
        return isUIProcess();
    }

    public static void sendLocalBroadcast2All(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendLocalBroadcast2Plugin(Context context, String pluginName, Intent intent) {
        // no plugin is loaded here, so no plugin's process receives it
    }

    public static void sendLocalBroadcast2Process(Context context, String processName, Intent intent) {
        if (processName != null && processName.equals(getCurrentProcessName())) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }
}
