package com.syvonix.lib.applet.api.interaction;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** The page's tab bar, text editors and leave alert, called by name on an applet whose start failed: it shows no page. */
public class PageApisTest extends AppletApiCase {

    @Test
    public void pageApisFailWhereThereIsNoPage() throws Exception {
        assertEquals("setTabBarBadge:fail not TabBar page",
                call("setTabBarBadge", new JSONObject().put("index", 0).put("text", "3")).result.getString("errMsg"));
        assertEquals("getSelectedTextRange:fail no focused input",
                call("getSelectedTextRange", new JSONObject()).result.getString("errMsg"));
        assertEquals("fail", call("enableAlertBeforeUnload", new JSONObject().put("webviewId", 1)).kind);
        assertEquals("success", call("setWindowSize", new JSONObject().put("width", 100)).kind);
    }
}
