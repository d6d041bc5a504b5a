// Stand-in for com.baidu.swan.apps.statistic.StatRouter of Baidu's swan (smart program) runtime (no
// registry serves it): called members only. Baidu's statistics uploader is absent, so an event is
// written to the log under its id.
package com.baidu.swan.apps.statistic;

import android.util.Log;

import org.json.JSONObject;

public final class StatRouter {
    private static final String TAG = "StatRouter";

    private StatRouter() {
    }

    public static void onEvent(String eventId, JSONObject content) {
        Log.d(TAG, eventId + " " + content);
    }

    /** An event of a sampled channel: logged under its id and the channel's. */
    public static void onEvent(String eventId, String channel, JSONObject content) {
        Log.d(TAG, eventId + "/" + channel + " " + content);
    }
}
