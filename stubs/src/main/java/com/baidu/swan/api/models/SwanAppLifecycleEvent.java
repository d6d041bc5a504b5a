// Stand-in for com.baidu.swan.api.models.SwanAppLifecycleEvent of Baidu's swan (smart program) host
// API (no registry serves it): called members only. An event belongs to an app; one without an app
// id can reach no one.
package com.baidu.swan.api.models;

import android.text.TextUtils;

public class SwanAppLifecycleEvent {
    public String appId;
    public String lifecycle;
    public boolean isNightMode;
    public boolean isSendNightModeMsg;
    public boolean isWhiteActionBar;

    public SwanAppLifecycleEvent() {
    }

    public SwanAppLifecycleEvent(String appId, String lifecycle) {
        this.appId = appId;
        this.lifecycle = lifecycle;
    }

    public static boolean isValid(SwanAppLifecycleEvent event) {
        return event != null && !TextUtils.isEmpty(event.appId);
    }

    @Override
    public String toString() {
        return "SwanAppLifecycleEvent{appId=" + appId + "}";
    }
}
