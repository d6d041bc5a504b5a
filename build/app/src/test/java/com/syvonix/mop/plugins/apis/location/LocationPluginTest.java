package com.syvonix.mop.plugins.apis.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;

import com.syvonix.lib.applet.api.AppletApiCase;
import com.syvonix.lib.applet.modules.applet_scope.AppletScopeManager;
import com.syvonix.lib.applet.modules.applet_scope.bean.AppletScopeBean;

import org.json.JSONObject;
import org.junit.Test;

/** getLocation, called by name: it needs the user's location scope, the system permission and a network. */
public class LocationPluginTest extends AppletApiCase {

    private void scope(AppletScopeBean.Status status) {
        new AppletScopeManager(app, APP_ID).updateAppletScope(new AppletScopeBean("scope.userLocation", status));
    }

    @Test
    public void locationIsRefusedWithoutScopeAndAskedOnlyWithANetwork() throws Exception {
        scope(AppletScopeBean.Status.DISALLOW);
        assertEquals("getLocation:fail auth deny", call("getLocation", new JSONObject()).result.getString("errMsg"));

        scope(AppletScopeBean.Status.ALLOW);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("getLocation:fail ERROR_NETWORK", call("getLocation", new JSONObject()).result.getString("errMsg"));
    }
}
