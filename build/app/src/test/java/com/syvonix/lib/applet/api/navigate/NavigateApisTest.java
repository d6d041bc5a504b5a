package com.syvonix.lib.applet.api.navigate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** Moving between applets, called by name as the applet's JS calls it: the rules checked before the main process is asked. */
public class NavigateApisTest extends AppletApiCase {

    private String errMsg(String name, JSONObject param) {
        return call(name, param).result.optString("errMsg");
    }

    @Test
    public void navigationNeedsAnotherAppletAndBackNeedsOneItCameFrom() throws Exception {
        assertEquals("navigateToMiniProgram:fail invalid appId", errMsg("navigateToMiniProgram", new JSONObject().put("path", "a")));
        assertEquals("navigateToMiniProgram:fail can not navigate to  myself",
                errMsg("navigateToMiniProgram", new JSONObject().put("appId", APP_ID)));
        assertEquals("goToMiniProgram:fail info is null", errMsg("goToMiniProgram", new JSONObject().put("appId", "fc1")));
        assertEquals("navigateBackMiniProgram:fail not MiniProgram can navigate back",
                errMsg("navigateBackMiniProgram", new JSONObject()));
        assertEquals("fail", call("manageAppletGetVersions", new JSONObject().put("appId", "fc1")).kind);
    }

    @Test
    public void favoritesNeedAUserAndReportsNeedAnEvent() throws Exception {
        assertEquals("favoriteAppletGetList:fail", errMsg("favoriteAppletGetList", new JSONObject().put("pageNo", 1)));
        assertEquals("fail", call("reportEvent", new JSONObject().put("data", new JSONObject())).kind);
        assertEquals("fail", call("reportApmMonitor", new JSONObject().put("eventType", "ErrorType")).kind);
        assertNull(call("reportApmMonitor", new JSONObject().put("eventType", "Other").put("eventName", "e")).kind);
    }
}
