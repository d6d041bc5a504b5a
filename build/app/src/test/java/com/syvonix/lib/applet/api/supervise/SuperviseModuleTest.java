package com.syvonix.lib.applet.api.supervise;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** getSuperviseInfo, called by name: the device and the host app the applet runs in. */
public class SuperviseModuleTest extends AppletApiCase {

    @Test
    public void superviseInfoNamesTheHostAppAndTheSystem() throws Exception {
        JSONObject info = call("getSuperviseInfo", new JSONObject()).result;
        assertEquals(app.getPackageName(), info.getString("packageName"));
        assertEquals("Android " + Build.VERSION.RELEASE, info.getString("system"));
        assertEquals(Build.MODEL, info.getString("model"));
    }
}
