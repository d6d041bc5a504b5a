// Stand-in for com.baidu.webkit.internal.cloudsetting.CloudSettingSDK of Baidu's T7 (Zeus) webkit
// SDK (no registry serves it): called members only. Holds the cloud settings, a JSON object of
// switches; a switch that is absent is off.
package com.baidu.webkit.internal.cloudsetting;

import com.baidu.webkit.sdk.Log;

import org.json.JSONObject;

public final class CloudSettingSDK {
    private static volatile JSONObject settings;

    private CloudSettingSDK() {
    }

    public static boolean isReady() {
        return settings != null;
    }

    /** Takes the settings from their JSON text; text that does not parse leaves an empty set. */
    public static void init(String json) {
        JSONObject parsed;
        try {
            parsed = json == null ? new JSONObject() : new JSONObject(json);
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        settings = parsed;
    }

    private static boolean isEnabled(String key) {
        JSONObject current = settings;
        return current != null && current.optBoolean(key, false);
    }

    public static boolean isHttpDnsEnabled() {
        return isEnabled("http_dns_enabled");
    }

    public static boolean isShouldResetDownloadZeusEnabled() {
        return isEnabled("should_reset_download_zeus");
    }

    public static String toJSON() {
        JSONObject current = settings;
        return current == null ? "{}" : current.toString();
    }

    public static void printCloudSettings() {
        Log.i("CloudSettingSDK", "[zeus-cloudsettings] " + toJSON());
    }
}
