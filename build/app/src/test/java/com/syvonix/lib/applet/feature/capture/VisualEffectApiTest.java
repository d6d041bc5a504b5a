package com.syvonix.lib.applet.feature.capture;

import static org.junit.Assert.assertEquals;

import android.view.WindowManager;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** setVisualEffectOnCapture, called by name: "hidden" keeps the applet's window out of screenshots, "none" lets it in. */
public class VisualEffectApiTest extends AppletApiCase {

    private boolean secure() {
        return (applet.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void hiddenSecuresTheWindowAndNoneClearsIt() throws Exception {
        assertEquals("setVisualEffectOnCapture:ok",
                call("setVisualEffectOnCapture", new JSONObject().put("visualEffect", "hidden")).result.getString("errMsg"));
        assertEquals(true, secure());
        call("setVisualEffectOnCapture", new JSONObject().put("visualEffect", "none"));
        assertEquals(false, secure());
        assertEquals("setVisualEffectOnCapture:fail invalid request data",
                call("setVisualEffectOnCapture", new JSONObject().put("visualEffect", "blur")).result.getString("errMsg"));
    }
}
