// Stand-in for com.baidu.swan.apps.event.message.SwanAppCustomMessage of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A message whose data is any JSON value per
// key; each is set on the event variable as its JSON text.
package com.baidu.swan.apps.event.message;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class SwanAppCustomMessage extends SwanAppBaseMessage {
    private final Map<String, Object> mData = new LinkedHashMap<>();

    public SwanAppCustomMessage(String eventName) {
        mEventName = eventName;
    }

    public void put(String key, Object value) {
        mData.put(key, value);
    }

    @Override
    public String genSetDataStatement(String var) {
        StringBuilder statements = new StringBuilder();
        for (Map.Entry<String, Object> entry : mData.entrySet()) {
            Object value = entry.getValue();
            String json = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(JSONObject.wrap(value));
            statements.append(var).append('.').append(entry.getKey()).append('=').append(json).append(';');
        }
        return statements.toString();
    }
}
