package com.syvonix.lib.applet.api.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.debug.DebugSettings;

import org.json.JSONObject;
import org.junit.Test;

/** setEnableDebug and initVConsole, called by name: the debug switch is kept for the applet; a released applet shows no console. */
public class EnableDebugApiTest extends AppletApiCase {

    @Test
    public void debugSwitchIsKeptForTheApplet() throws Exception {
        assertEquals("fail", call("initVConsole", new JSONObject()).kind);
        assertEquals("setEnableDebug:ok", call("setEnableDebug", new JSONObject().put("enableDebug", false)).result.getString("errMsg"));

        call("setEnableDebug", new JSONObject().put("enableDebug", true));
        assertTrue(new DebugSettings(app, APP_ID).isEnableDebug());
        assertEquals("setEnableDebug:ok", call("setEnableDebug", new JSONObject().put("enableDebug", true)).result.getString("errMsg"));
    }

    @Test
    public void remoteDebugNeedsAQrCode() {
        assertEquals("startRemoteDebugMiniProgram:fail",
                call("startRemoteDebugMiniProgram", new JSONObject()).result.optString("errMsg"));
    }
}
