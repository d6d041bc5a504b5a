package com.syvonix.lib.applet.api.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.debug.DebugSettings;

import org.json.JSONObject;
import org.junit.Test;

/** setEnableDebug, called by name: the applet's debug switch is kept for it, and asking for the kept value just succeeds. */
public class EnableDebugApiTest extends AppletApiCase {

    @Test
    public void debugSwitchIsKeptForTheApplet() throws Exception {
        assertEquals("setEnableDebug:ok", call("setEnableDebug", new JSONObject().put("enableDebug", false)).result.getString("errMsg"));

        call("setEnableDebug", new JSONObject().put("enableDebug", true));
        assertTrue(new DebugSettings(app, APP_ID).isEnableDebug());
        assertEquals("setEnableDebug:ok", call("setEnableDebug", new JSONObject().put("enableDebug", true)).result.getString("errMsg"));
    }
}
