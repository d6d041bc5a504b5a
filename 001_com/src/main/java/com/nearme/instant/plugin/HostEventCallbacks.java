/*
 * Plugin-framework event hooks built on RePluginEventCallbacks. Every override first calls the
 * superclass. A failed install logs a warning and reports statistics event "1009" with the path
 * and result code. A successful install reports event "1008" with the plugin name. The activity,
 * binder and pit-activity hooks add nothing to the superclass behavior.
 */
package com.nearme.instant.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.utils.StatisticsUtil;
import com.qihoo360.replugin.RePluginEventCallbacks;
import com.qihoo360.replugin.model.PluginInfo;

import java.util.HashMap;
import java.util.Map;

public class HostEventCallbacks extends RePluginEventCallbacks {
    private static final String TAG = "HostEventCallbacks";

    public HostEventCallbacks(Context context) {
        super(context);
    }


    @Override
    public void onInstallPluginFailed(String path, InstallResult code) {
        // Calls the superclass first so the framework's own failure handling runs before logging
        // and reporting.
        super.onInstallPluginFailed(path, code);
        LogUtility.w(TAG, "onInstallPluginFailed:" + path + " " + code);
        Map<String, String> map = new HashMap<>();
        map.put("path", path);
        // The result code is reported through its toString form, so the statistics event receives
        // a readable string and not an enum value.
        map.put("code", code.toString());
        StatisticsUtil.reportEvent2027("1009", map);
    }

    @Override
    public void onInstallPluginSucceed(PluginInfo info) {
        super.onInstallPluginSucceed(info);
        LogUtility.w(TAG, "onInstallPluginSucceed:" + info);
        Map<String, String> map = new HashMap<>();
        // Only the plugin name goes into the success event, whereas the full info object appears
        // in the log line above.
        map.put("pluginName", info.getName());
        StatisticsUtil.reportEvent2027("1008", map);
    }

    @Override
    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
        super.onStartActivityCompleted(plugin, activity, result);
    }

    @Override
    public void onBinderReleased() {
        super.onBinderReleased();
    }

    @Override
    public void onActivityDestroyed(Activity p) {
        super.onActivityDestroyed(p);
        new StringBuilder().append("onActivityDestroyed:").append(p);
    }

    @Override
    public void onPrepareAllocPitActivity(final Intent in) {
        super.onPrepareAllocPitActivity(in);
        new StringBuilder().append("onPrepareAllocPitActivity:").append(in);
    }

    @Override
    public void onPrepareStartPitActivity(Context context, final Intent in, Intent out) {
        super.onPrepareStartPitActivity(context, in, out);
        new StringBuilder().append("onPrepareStartPitActivity:").append(in);
    }

}
