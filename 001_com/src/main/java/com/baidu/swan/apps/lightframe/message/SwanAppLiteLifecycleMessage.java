/*
 * Carries a page lifecycle event named lifecycle, whose payload is a string map written out as
 * JavaScript assignments.
 */
package com.baidu.swan.apps.lightframe.message;

import androidx.annotation.Nullable;

import com.baidu.swan.apps.event.JSEventDispatcher;
import com.baidu.swan.apps.event.message.SwanAppCommonMessage;

import java.util.Map;

public class SwanAppLiteLifecycleMessage extends SwanAppCommonMessage {
    private static final String EVENT_NAME = "lifecycle";
    public static final String EVENT_TYPE_KEY="lcType";

    public static final String TYPE_PAGE_SHOW="pageShow";
    public static final String TYPE_PAGE_HIDE="pageHide";

    public String mType;

    public SwanAppLiteLifecycleMessage(@Nullable Map<String, String> params) {
        super(EVENT_NAME, params);
    }

    /**
     * Emits one key-value assignment on var for each params entry, concatenated in the map's own
     * iteration order; an empty map gives an empty string.
     */
    @Override
    public String genSetDataStatement(String var) {
        StringBuilder statementBuild = new StringBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            statementBuild.append(JSEventDispatcher.genJSVarKeyValue(var, entry.getKey(),
                    entry.getValue()));
        }
        return statementBuild.toString();
    }
}
