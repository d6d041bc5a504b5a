// Stand-in for com.baidu.swan.apps.event.message.SwanAppCommonMessage of Baidu's swan (smart
// program) runtime (no registry serves it): called members only. A message whose data is a map of
// string parameters (none when null); each parameter is set on the event variable.
package com.baidu.swan.apps.event.message;

import com.baidu.swan.apps.event.JSEventDispatcher;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SwanAppCommonMessage extends SwanAppBaseMessage {
    protected final Map<String, String> mParams;

    public SwanAppCommonMessage(String eventName, Map<String, String> params) {
        mEventName = eventName;
        mParams = params == null ? new HashMap<String, String>() : params;
    }

    @Override
    public String genSetDataStatement(String var) {
        StringBuilder statement = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            statement.append(JSEventDispatcher.genJSVarKeyValue(var, entry.getKey(), entry.getValue()));
        }
        return statement.toString();
    }

    public JSONObject toJson() {
        return new JSONObject(mParams);
    }
}
