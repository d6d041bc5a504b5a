// Stand-in for com.baidu.swan.apps.event.message.SwanAppLifecycleMessage of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A "lifecycle" event for the app's script; each
// field is set on the event variable as text.
package com.baidu.swan.apps.event.message;

import org.json.JSONObject;

import java.util.Map;

public class SwanAppLifecycleMessage extends SwanAppBaseMessage {
    private final Map<String, String> mData;

    public SwanAppLifecycleMessage(Map<String, String> data) {
        mEventName = "lifecycle";
        mData = data;
    }

    @Override
    public String genSetDataStatement(String var) {
        StringBuilder statements = new StringBuilder();
        for (Map.Entry<String, String> entry : mData.entrySet()) {
            statements.append(var).append('.').append(entry.getKey()).append('=')
                    .append(JSONObject.quote(entry.getValue())).append(';');
        }
        return statements.toString();
    }
}
