// Stand-in for com.baidu.swan.apps.display.SwanDisplayChangeEvent of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. The display's size at one moment, and the
// message to the program's JS that tells it changed.
package com.baidu.swan.apps.display;

import android.util.DisplayMetrics;

import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.event.message.SwanAppBaseMessage;
import com.baidu.swan.apps.event.message.SwanAppCustomMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanDisplayChangeEvent {
    public final int width;
    public final int height;

    private SwanDisplayChangeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static SwanDisplayChangeEvent buildDisplayChangeEvent() {
        DisplayMetrics metrics = AppRuntime.getAppContext().getResources().getDisplayMetrics();
        return new SwanDisplayChangeEvent(metrics.widthPixels, metrics.heightPixels);
    }

    public static SwanAppBaseMessage createDisplayChangeMessage(SwanDisplayChangeEvent before, SwanDisplayChangeEvent after) {
        SwanAppCustomMessage message = new SwanAppCustomMessage("displayChange");
        message.put("before", toJson(before));
        message.put("after", toJson(after));
        return message;
    }

    private static JSONObject toJson(SwanDisplayChangeEvent event) {
        if (event == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("width", event.width).put("height", event.height);
        } catch (JSONException ignored) {
            // the keys are fixed and the values plain numbers
        }
        return json;
    }
}
