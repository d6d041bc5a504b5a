package com.syvonix.mop.plugins.clipboard;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** The clipboard plugin, called by name through ApisManager as the applet's JS calls it. */
public class ClipboardPluginTest extends AppletApiCase {

    @Test
    public void copiedTextIsOnTheSystemClipboardAndReadBack() throws Exception {
        assertEquals("success", call("setClipboardData", new JSONObject().put("data", "order 42")).kind);

        ClipboardManager clipboard = (ClipboardManager) applet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("order 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "from another app"));
        assertEquals("from another app", call("getClipboardData", new JSONObject()).result.getString("data"));
    }
}
