package com.syvonix.mop.contact.apis;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;

import org.json.JSONObject;
import org.junit.Test;

/** The contact plugin, called by name: adding a contact needs the scope the user answered for the applet. */
public class ContactPluginTest extends AppletApiCase {

    @Test
    public void refusedScopeAnswersAuthDeny() throws Exception {
        new AppletScopeManager(app, APP_ID).updateAppletScope(
                new AppletScopeBean("scope.addPhoneContact", AppletScopeBean.Status.DISALLOW));
        assertEquals("addPhoneContact:fail auth deny",
                call("addPhoneContact", new JSONObject().put("firstName", "Ann")).result.getString("errMsg"));
    }
}
