package com.syvonix.lib.applet.api.webapi;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;

import org.json.JSONObject;
import org.junit.Test;

/** The params of the page shown for a domain outside the applet's business domains, called by name. */
public class DomainParamsApiTest extends AppletApiCase {

    @Test
    public void anAppletWithoutTitleIsNamedByItsId() throws Exception {
        Answer answer = call("getNonBusinessDomainHtmlParams", new JSONObject());
        assertEquals("success", answer.kind);
        assertEquals(APP_ID, answer.result.getString("appName"));
    }
}
