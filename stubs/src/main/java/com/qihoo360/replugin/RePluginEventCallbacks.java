/*
 * Stand-in for RePlugin's RePluginEventCallbacks (com.qihoo360.replugin, a plugin framework not served by any
 * registry): the host's event hooks; the base ones do nothing.
 */
package com.qihoo360.replugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {
    protected final Context mContext;

    public RePluginEventCallbacks(Context context) {
        mContext = context;
    }

    public void onInstallPluginFailed(String path, InstallResult code) {
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }

    public void onBinderReleased() {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onPrepareAllocPitActivity(Intent intent) {
    }

    public void onPrepareStartPitActivity(Context context, Intent intent, Intent pittedIntent) {
    }

    public enum InstallResult {
        SUCCEED, FAILED
    }
}
