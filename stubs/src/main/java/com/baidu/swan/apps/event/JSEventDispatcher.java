// Stand-in for com.baidu.swan.apps.event.JSEventDispatcher of Baidu's swan (smart program) runtime
// (no registry serves it): called members only. A message's data reaches script as statements that
// set each key on the event variable, the value written as a JS string literal.
package com.baidu.swan.apps.event;

import org.json.JSONObject;

public final class JSEventDispatcher {
    private JSEventDispatcher() {
    }

    public static String genJSVarKeyValue(String var, String key, String value) {
        return var + "." + key + "=" + JSONObject.quote(value) + ";";
    }
}
