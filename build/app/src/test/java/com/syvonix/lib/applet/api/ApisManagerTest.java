package com.syvonix.lib.applet.api;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

/** The dispatch by name: what a call gets when no module serves it in the form it was made. */
public class ApisManagerTest extends AppletApiCase {

    @Test
    public void unservedNamesAndFormsGetAFailAnswer() throws Exception {
        assertEquals("noSuchApi:fail not supported", call("noSuchApi", new JSONObject()).result.getString("errMsg"));
        assertEquals("getStorageSync:fail key is ", sync("getStorageSync", new JSONObject()).getString("errMsg"));
    }
}
