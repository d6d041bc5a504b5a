package com.nearme.instant.quickgame;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the game runtime's init bundle and the launch options handed to a game; a dev service
 * url given at launch goes into the launch options.
 */
public final class LaunchOptionsHelper {

    private static volatile String devServiceUrl;

    public static Bundle buildInitBundle(Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("rt_plugin_pkg_name", context.getPackageName());
        return bundle;
    }

    public static void setDevServiceUrl(String url) {
        devServiceUrl = url;
    }

    public static String getLaunchOptions(Context context) {
        JSONObject options = new JSONObject();
        try {
            if (devServiceUrl != null) {
                options.put("devServiceUrl", devServiceUrl);
            }
        } catch (JSONException ignored) {
        }
        return options.toString();
    }
}
