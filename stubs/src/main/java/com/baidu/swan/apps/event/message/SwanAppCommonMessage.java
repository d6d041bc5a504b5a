// Stand-in for com.baidu.swan.apps.event.message.SwanAppCommonMessage of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. A message whose data is a map of
// string parameters (none when null).
package com.baidu.swan.apps.event.message;

import java.util.HashMap;
import java.util.Map;

public abstract class SwanAppCommonMessage extends SwanAppBaseMessage {
    protected final Map<String, String> mParams;

    public SwanAppCommonMessage(String eventName, Map<String, String> params) {
        mEventName = eventName;
        mParams = params == null ? new HashMap<String, String>() : params;
    }
}
