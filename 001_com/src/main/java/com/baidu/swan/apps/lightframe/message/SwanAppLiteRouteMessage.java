/*
 * Carries a liteRoute event whose two string fields are written into JavaScript.
 */
package com.baidu.swan.apps.lightframe.message;

import com.baidu.swan.apps.event.JSEventDispatcher;
import com.baidu.swan.apps.event.message.SwanAppBaseMessage;

public class SwanAppLiteRouteMessage extends SwanAppBaseMessage {
    private static final String EVENT_NAME = "liteRoute";
    private static final String ROUTE_TYPE_KEY = "routeType";
    private static final String DATA_KEY = "data";

    public String mRouteType;
    public String mData;

    public SwanAppLiteRouteMessage() {
        mEventName = EVENT_NAME;
    }

    /**
     * Emits the routeType assignment, then the data assignment, on var, using whatever mRouteType
     * and mData hold at call time.
     */
    @Override
    public String genSetDataStatement(String var) {
        return JSEventDispatcher.genJSVarKeyValue(var, ROUTE_TYPE_KEY, mRouteType)
                + JSEventDispatcher.genJSVarKeyValue(var, DATA_KEY, mData);
    }
}
