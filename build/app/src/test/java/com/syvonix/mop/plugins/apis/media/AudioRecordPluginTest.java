package com.syvonix.mop.plugins.apis.media;

import static org.junit.Assert.assertEquals;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;

import org.json.JSONObject;
import org.junit.Test;

/** startRecord, stopRecord and recorderManager, called by name: recording needs the user's record scope. */
public class AudioRecordPluginTest extends AppletApiCase {

    @Test
    public void recordingIsRefusedWithoutTheRecordScope() throws Exception {
        new AppletScopeManager(app, APP_ID).updateAppletScope(new AppletScopeBean("scope.record", AppletScopeBean.Status.DISALLOW));
        assertEquals("startRecord:fail auth deny", call("startRecord", new JSONObject()).result.getString("errMsg"));
        assertEquals("success", call("stopRecord", new JSONObject()).kind);
    }

    @Test
    public void recorderManagerChecksItsMethodDurationAndState() throws Exception {
        new AppletScopeManager(app, APP_ID).updateAppletScope(new AppletScopeBean("scope.record", AppletScopeBean.Status.ALLOW));
        JSONObject start = new JSONObject().put("method", "start").put("data", new JSONObject().put("duration", 0));
        assertEquals("recorderManager:fail start record fail", call("recorderManager", start).result.getString("errMsg"));
        assertEquals("fail", call("recorderManager", new JSONObject().put("method", "stop")).kind);
        assertEquals("fail", call("recorderManager", new JSONObject().put("method", "rewind")).kind);
    }
}
