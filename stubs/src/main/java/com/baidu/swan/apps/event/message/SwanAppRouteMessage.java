// Stand-in for com.baidu.swan.apps.event.message.SwanAppRouteMessage of Baidu's swan (smart program)
// runtime (no registry serves it): called members only. A route from one page to another, told to the
// app's script (as the light frame's SwanAppLiteRouteMessage is): each field set on the event variable.
package com.baidu.swan.apps.event.message;

import com.baidu.swan.apps.event.JSEventDispatcher;

public class SwanAppRouteMessage extends SwanAppBaseMessage {
    public String mFromId;
    public String mToId;
    public String mRouteType;
    public String mToPage;
    public String mToTabIndex;

    public SwanAppRouteMessage() {
        mEventName = "route";
    }

    @Override
    public String genSetDataStatement(String var) {
        return JSEventDispatcher.genJSVarKeyValue(var, "fromId", mFromId)
                + JSEventDispatcher.genJSVarKeyValue(var, "toId", mToId)
                + JSEventDispatcher.genJSVarKeyValue(var, "routeType", mRouteType)
                + JSEventDispatcher.genJSVarKeyValue(var, "toPage", mToPage)
                + JSEventDispatcher.genJSVarKeyValue(var, "toTabIndex", mToTabIndex);
    }
}
