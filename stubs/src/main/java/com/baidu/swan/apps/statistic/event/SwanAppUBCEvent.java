// Stand-in for com.baidu.swan.apps.statistic.event.SwanAppUBCEvent of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A launch statistics event; the launch's
// "ubc" extra (a JSON object) is merged into "ext".
package com.baidu.swan.apps.statistic.event;

import com.baidu.swan.apps.launch.model.SwanAppProperties;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppUBCEvent extends SwanAppUBCBaseEvent {
    /** The app's own fields are in none of this host's properties: nothing to set. */
    public void setData(SwanAppProperties properties) {
    }

    public void mergeExtInfo(String extInfo) {
        if (extInfo == null) {
            return;
        }
        try {
            addExtLogInfo(new JSONObject(extInfo));
        } catch (JSONException ignored) {
        }
    }
}
